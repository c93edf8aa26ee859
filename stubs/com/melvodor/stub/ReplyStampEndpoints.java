// Stand-in for the SDK's REST API server: a chat's replies, and the stamps. Replies and stamps are
// posted as chats (ChatEndpoints: reply_to, image_type "stamp"). The stamp catalogue is STAMPS; a
// stamp with a product is usable once a game unlocked it for the user (State.unlockStamp), and
// each stamp's picture is a plain square of its own colour.
package com.melvodor.stub;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

public final class ReplyStampEndpoints {
    /** id, and the product that unlocks it ("" = free). */
    static final String[][] STAMPS = {{"s1", ""}, {"s2", ""}, {"s3", ""}, {"s4", ""}, {"s5", ""}, {"s6", ""},
            {"s7", ""}, {"s8", ""}, {"s9", ""}, {"s10", ""}, {"s11", "s11"}, {"s12", "s12"}};

    private ReplyStampEndpoints() {}

    public static void register(ApiServer s) {
        s.route("GET", "/1/group/:uid/chat/replies", ReplyStampEndpoints::replies);
        s.route("GET", "/1/stamps", ReplyStampEndpoints::stamps);
        s.route("GET", "/1/stamp/image/:id", ReplyStampEndpoints::image);
    }

    /**
     * token, id (a chat of the group) -> {"chat", "replies":[chat...]}, replies oldest first. Hidden
     * chats show to the owner only.
     */
    static Response replies(Request req) {
        synchronized (req.state()) {
            User u = req.requireUser();
            Group g = ChatEndpoints.readable(req, req.pathParam("uid"), u);
            Chat c = req.state().chat(req.require("id"));
            if (c == null || c.group != g || c.hidden && g.owner != u) throw new ApiError(404, "chat not found");
            List<Object> out = new ArrayList<>();
            for (Chat r : c.replies) if (!r.hidden || g.owner == u) out.add(r.toJson());
            return Response.json(Json.obj("chat", c.toJson(), "replies", out));
        }
    }

    /** token -> {"stamps":[{"id", "status" (1 = the user may post it, 0 = locked), "url"}]}. */
    static Response stamps(Request req) {
        User u = req.requireUser();
        List<Object> out = new ArrayList<>();
        for (String[] st : STAMPS) {
            boolean usable = st[1].isEmpty() || req.state().stampUnlocked(u, st[1]);
            out.add(Json.obj("id", st[0], "status", usable ? 1 : 0, "url", req.server().baseUrl() + "/1/stamp/image/" + st[0]));
        }
        return Response.json(Json.obj("stamps", out));
    }

    /** The stamp's picture: a PNG square in a colour of its own. */
    static Response image(Request req) throws Exception {
        String id = req.pathParam("id");
        boolean known = false;
        for (String[] st : STAMPS) known |= st[0].equals(id);
        if (!known) throw new ApiError(404, "stamp not found");
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((id.hashCode() & 0xff) / 255f, 0.6f, 0.9f);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return Response.stream("image/png", out -> out.write(png.toByteArray()));
    }
}
