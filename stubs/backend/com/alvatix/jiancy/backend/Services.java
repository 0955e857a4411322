/* Backend stand-in, the service tab: public legal documents by court, the lawyer check, lawyer and archive-query applications, and the user's cases with their read marks. */
package com.alvatix.jiancy.backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Services {
	static void register(Backend b) {
		b.data("services.json");
		b.on("GetLegalDocListFromPublicNetMsgByCourtStr", p -> {
			if (p.get("court") == null) {
				List<Map<String, Object>> courts = new ArrayList<>();
				for (Map<String, Object> court : b.table("courts")) courts.add(Backend.row("name", court.get("name"), "code", court.get("code")));
				return Backend.ok(courts);
			}
			if (b.find("courts", "code", p.get("court")) == null) return Backend.fail("没有该法院");
			Map<String, Object> reply = Backend.page(b.where("legaldocs", "court", p.get("court")), p);
			reply.put("data", reply.remove("result"));
			return reply;
		});
		b.on("GetLegalDocDetailFromPublicNetMsgByUrl", p -> {
			Map<String, Object> doc = b.find("legaldocs", "htmlurl", p.get("htmlurl"));
			if (doc == null || doc.get("content") == null) return Backend.row("status", "1", "msg", "该文书已不在公开网上");
			String name = "legaldoc-" + doc.get("htmlurl");
			b.files.put("/pages/" + name, ("<html><head><meta charset='utf-8'></head><body><h2>" + doc.get("title") + "</h2><p>"
					+ doc.get("nummsg") + "</p><p>" + doc.get("content") + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
			return Backend.row("status", "0", "url", b.pageUrl(name));
		});
		b.on("JudgeIsLawyer", p -> {
			Map<String, Object> user = b.find("users", "userid", p.get("userid"));
			if (user == null || !"2".equals(user.get("usertype"))) return Backend.fail("该功能仅对认证律师开放");
			return Backend.ok("是律师");
		});
		b.on("AddTheMarkingApply", p -> {
			if (b.find("users", "userid", p.get("userid")) == null) return Backend.fail("请先登录");
			Map<String, Object> apply = Backend.row("markingid", "YJ" + b.newId(), "userid", p.get("userid"),
					"procuratorateid", p.get("procuratorateid"), "lawyerlicense", p.get("lawyerlicense"), "proxyletter", p.get("proxyletter"),
					"lawyerletter", p.get("lawyerletter"), "casename", p.get("casename"), "partiesname", p.get("partiesname"),
					"matters", p.get("matters"), "remark", p.get("remark"));
			b.table("markings").add(apply);
			Map<String, Object> reply = Backend.ok("提交成功");
			reply.put("markingid", apply.get("markingid"));
			return reply;
		});
		b.on("AddTheCheckCaseDetialApply", p -> {
			if (b.find("users", "userid", p.get("userid")) == null) return Backend.fail("请先登录");
			if (p.get("procuratorateid").isEmpty()) return Backend.fail("请选择检察院");
			if (p.get("lawyerlicense").isEmpty() || p.get("proxyletter").isEmpty() || p.get("lawyerletter").isEmpty()) {
				return Backend.fail("请上传律师执业证、授权委托书和律师事务所公函");
			}
			b.table("checkapplies").add(Backend.row("applyid", b.newId(), "userid", p.get("userid"), "procuratorateid", p.get("procuratorateid"),
					"lawyerlicense", p.get("lawyerlicense"), "proxyletter", p.get("proxyletter"), "lawyerletter", p.get("lawyerletter")));
			return Backend.ok("提交成功");
		});
		b.on("AddTheCrimeQueryApply", p -> {
			if (b.find("users", "userid", p.get("userid")) == null) return Backend.fail("请先登录");
			if (p.get("application").isEmpty() || p.get("appreason").isEmpty()) return Backend.fail("请填写申请人和查询事由");
			Map<String, Object> apply = Backend.row("queryqpplyid", "CX" + b.newId());
			for (String key : new String[] {"userid", "procuratorateid", "application", "appreason", "querbegintime", "queryendtime", "appletter",
					"appbusinesslicense", "biddocs", "agentname", "agentphone", "agentcardphoto", "appemail", "memo"}) {
				apply.put(key, p.getOrDefault(key, ""));
			}
			b.table("queryapplies").add(apply);
			Map<String, Object> reply = Backend.ok("提交成功");
			reply.put("queryqpplyid", apply.get("queryqpplyid"));
			return reply;
		});
		b.on("GetTheCaseDetialListByUserId", p -> Backend.page(b.where("cases", "userid", p.get("userid")), p));
		b.on("GetCaseDetialMsgByCaseDetialId", p -> {
			Map<String, Object> found = b.find("cases", "caseid", p.get("casedetialid"));
			if (found == null) return Backend.fail("该案件不存在");
			return Backend.ok(found);
		});
		b.on("SetTheCaseDetialReadStatus", p -> {
			Map<String, Object> found = b.find("cases", "caseid", p.get("caseid"));
			if (found == null || !found.get("userid").equals(p.get("userid"))) return Backend.fail("该案件不存在");
			found.put("isread", "1");
			return Backend.ok("设置成功");
		});
		b.on("UserDelTheCaseDetialMsg", p -> {
			Map<String, Object> found = b.find("cases", "caseid", p.get("caseid"));
			if (found == null || !found.get("userid").equals(p.get("userid"))) return Backend.fail("该案件不存在");
			b.table("cases").remove(found);
			return Backend.ok("删除成功");
		});
		b.on("GetTheCaseDetialUnReadCount", p -> {
			int unread = 0;
			for (Map<String, Object> found : b.where("cases", "userid", p.get("userid"))) {
				if ("0".equals(found.get("isread"))) unread++;
			}
			Map<String, Object> reply = Backend.ok("");
			reply.put("ishave", unread > 0 ? "1" : "0");
			reply.put("newmsgcount", String.valueOf(unread));
			return reply;
		});
	}
}
