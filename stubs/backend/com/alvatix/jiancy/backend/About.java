/* Backend stand-in, about pages: the chief prosecutor (with a portrait it serves), contact us, and the common procedures with their pages. */
package com.alvatix.jiancy.backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Map;

import javax.imageio.ImageIO;

class About {

	static void register(Backend b) {
		b.data("about.json");
		b.on("GetChiefInfo", p -> {
			Map<String, Object> chief = b.table("chief").get(0);
			b.files.put("/files/chief.png", portrait());
			return Backend.ok(Backend.row("name", chief.get("name"), "logo", b.url() + "/files/chief.png",
					"url", b.pageUrl(chief.get("page").toString())));
		});
		b.on("GetLinkUsInfo", p -> Backend.ok(b.table("linkus").get(0)));
		b.on("GetFlowList", p -> Backend.page(b.table("flows"), p));
		b.on("GetFlowStateDetail", p -> {
			Map<String, Object> flow = b.find("flows", "flowid", p.get("flowid"));
			if (flow == null) return Backend.fail("没有该流程");
			return Backend.ok(Backend.row("url", b.pageUrl(flow.get("page").toString())));
		});
	}

	/** A plain square picture standing in for the chief's photo. */
	private static byte[] portrait() throws Exception {
		BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0x1565C0));
		g.fillRect(0, 0, 120, 120);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
