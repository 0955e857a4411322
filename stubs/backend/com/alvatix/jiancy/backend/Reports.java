/* Backend stand-in, report forms: the notices, procuratorates, charges, case types, law documents, photo uploads, and the filed tips, complaints and appeals (rows of the shared "tips" table). */
package com.alvatix.jiancy.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

class Reports {

	static void register(Backend b) {
		b.data("reports.json");
		b.on("GetProcuList", p -> Backend.ok(b.table("procuratorates")));
		b.on("GetCrimeList", p -> {
			List<Map<String, Object>> crimes = b.where("crimes", "crimetypeid", p.get("crimetypeid"));
			if (crimes.isEmpty()) return Backend.fail("没有该类罪名");
			return Backend.ok(crimes);
		});
		b.on("GetCaseType", p -> Backend.ok(b.table("casetypes")));
		b.on("GetLawDocList", p -> Backend.ok(b.table("lawdocs")));
		b.on("UploadTheImages", p -> {
			if (p.get("img") == null) return Backend.fail("没有收到图片");
			if (b.files.get(p.get("img")).length == 0) return Backend.fail("图片是空的");
			Map<String, Object> reply = Backend.ok("上传成功");
			reply.put("imgurlforsubmit", p.get("img"));
			reply.put("imgurlforshow", b.url() + p.get("img"));
			return reply;
		});
		b.on("AddTheTip", p -> {
			if (blank(p.get("procuratorateid"))) return Backend.fail("请选择检察院");
			if (blank(p.get("content"))) return Backend.fail("请填写举报内容");
			return file(b, "1", "JB", "tipno", p);
		});
		b.on("AddTheVio", p -> {
			if (blank(p.get("procuratorateid"))) return Backend.fail("请选择检察院");
			if (blank(p.get("content"))) return Backend.fail("请填写投诉内容");
			return file(b, "3", "TS", "viono", p);
		});
		b.on("AddTheClaim", p -> {
			if (blank(p.get("casetypeid"))) return Backend.fail("请选择案件类型");
			if (blank(p.get("content"))) return Backend.fail("请填写申诉内容");
			return file(b, "2", "SS", "claimno", p);
		});
	}

	/** Files a submission as a tips row with its number, and replies the number under the caller's key. */
	private static Map<String, Object> file(Backend b, String msgtype, String prefix, String key, Map<String, String> p) {
		Date now = new Date();
		String id = b.newId();
		String no = prefix + new SimpleDateFormat("yyyyMMdd").format(now) + id;
		Map<String, Object> row = Backend.row("themsgid", id, "themsgNo", no, "msgtype", msgtype,
				"userid", p.getOrDefault("userid", ""), "createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now),
				"themsgstatus", "0", "accepttime", "", "confirmtime", "", "themsgremark", "");
		for (Map.Entry<String, String> e : p.entrySet()) {
			row.putIfAbsent(e.getKey(), e.getValue());
		}
		b.table("tips").add(row);
		Map<String, Object> reply = Backend.ok("提交成功");
		reply.put(key, no);
		return reply;
	}

	private static boolean blank(String value) {
		return value == null || value.trim().isEmpty();
	}
}
