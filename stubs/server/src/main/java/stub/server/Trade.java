/*
 * Trade: the cart, orders, payments, invoices and wallet of the backend stand-in (stub server).
 * Balance and activity-card payments are settled here; WeChat, Alipay and UnionPay answer with
 * payment parameters and leave the order unpaid, as no payment provider stands behind them.
 */
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stub.server.J.o;

final class Trade {
    private static final Map<String, String> PAY_MODES = new LinkedHashMap<>();
    private static final Map<String, String> STATES = Map.of("1", "已支付", "2", "待支付", "3", "已退款", "4", "已取消");

    static {
        PAY_MODES.put("balancepay", "余额支付");
        PAY_MODES.put("actcardpay", "活动卡支付");
        PAY_MODES.put("wxapp", "微信支付");
        PAY_MODES.put("aliapp", "支付宝支付");
        PAY_MODES.put("unionbusinesspay", "银联商务");
    }

    private final Store store;
    private final Set<String> usedCards = new HashSet<>();

    Trade(Store store) { this.store = store; }

    /** An order: a plan ("plan", its one commodity is the plan) or courses of one plan ("course"). */
    static final class Order {
        final String number, planId, type, time = Store.now();
        final Map<String, BigDecimal> items = new LinkedHashMap<>();
        final Set<String> refunded = new HashSet<>();
        final List<String> log = new ArrayList<>();
        String state = "2", payMode = "", couponId = "";
        BigDecimal paid = BigDecimal.ZERO;
        boolean invoiced;
        JsonElement invoiceParams;

        Order(String number, String planId, String type) {
            this.number = number;
            this.planId = planId;
            this.type = type;
        }

        BigDecimal amount() { return items.values().stream().reduce(BigDecimal.ZERO, BigDecimal::add); }

        boolean invoiceable() { return "1".equals(state) && !invoiced && !"actcardpay".equals(payMode) && paid.signum() > 0; }
    }

    private Order newOrder(Store.User u, String planId, String type) {
        Order o = new Order(store.nextId("O"), planId, type);
        o.log.add(o.time + " 创建订单");
        u.orders.add(0, o);
        return o;
    }

    private Order order(Call c) {
        for (Order o : c.user.orders) if (o.number.equals(c.s("orderNumber"))) return o;
        throw new Call.Fail("订单不存在");
    }

    private JsonObject orderInfo(Call c, Order o) {
        JsonObject plan = store.plan(o.planId);
        boolean unpaid = "2".equals(o.state);
        List<JsonObject> goods = new ArrayList<>();
        o.items.forEach((id, price) -> {
            boolean isPlan = "plan".equals(o.type);
            JsonObject k = isPlan ? plan : store.courses.get(id);
            String state = o.refunded.contains(id) ? "3" : o.state;
            boolean refundable = "1".equals(state) && !o.invoiced && !"actcardpay".equals(o.payMode);
            goods.add(o("id", id, "name", J.s(k, "name"), "cover", c.url(J.s(k, "cover")), "price", J.money(price), "type", isPlan ? "培训计划" : "课程",
                    "state", J.tag(STATES.get(state), state, 0xFF757575L, 0L),
                    "actions", refundable ? List.of(o("action", "refundOrder", "title", "退款", "color", 0xFFE53935L, "data", o("orderNumber", o.number, "id", id))) : List.of()));
        });
        List<JsonObject> coupons = new ArrayList<>();
        if (unpaid && o.amount().signum() > 0)
            for (String id : c.user.coupons) {
                JsonObject cp = store.coupons.get(id);
                String why = o.amount().compareTo(J.money(J.s(cp, "min"))) < 0 ? "订单满" + J.s(cp, "min") + "元可用"
                        : LocalDate.now().toString().compareTo(J.s(cp, "useDeadline")) > 0 ? "优惠券已过期" : "";
                coupons.add(o("id", id, "title", J.s(cp, "title"), "amount", J.s(cp, "amount"), "count", "1", "useDeadline", J.s(cp, "useDeadline"),
                        "limitedMessage", "满" + J.s(cp, "min") + "元可用", "unavailableMessage", why));
            }
        List<JsonObject> modes = new ArrayList<>();
        if (unpaid) PAY_MODES.forEach((v, t) -> modes.add(o("value", v, "title", t, "logo", c.url("img/pay-" + v + ".png"),
                "balance", v.equals("balancepay") ? J.money(c.user.balance) : "", "enough", c.user.balance.compareTo(o.amount()) >= 0)));
        List<JsonObject> actions = new ArrayList<>();
        if (unpaid) {
            actions.add(o("action", "cancelOrder", "title", "取消订单", "color", 0xFF757575L, "data", o("orderNumber", o.number)));
            actions.add(o("action", "payOrder", "title", "去支付", "color", 0xFFE53935L, "data", o("orderNumber", o.number)));
        }
        actions.add(o("action", "showOrderLog", "title", "订单日志", "color", 0xFF757575L, "data", o("orderNumber", o.number)));
        String title = "plan".equals(o.type) ? J.s(plan, "name") : J.s(plan, "name") + " · " + o.items.size() + "门课程";
        return o("number", o.number, "title", title, "type", "plan".equals(o.type) ? "培训计划订单" : "课程订单", "amount", J.money(unpaid ? o.amount() : o.paid), "showAmount", true,
                "payed", "1".equals(o.state) || "3".equals(o.state), "payMode", PAY_MODES.getOrDefault(o.payMode, ""), "time", o.time,
                "logList", o.log, "commodities", goods, "couponList", coupons, "payModes", modes, "actions", actions,
                "enableInvoicing", unpaid || o.invoiceable(),
                "disableInvoicingMessage", o.invoiced ? "该订单已开票" : "actcardpay".equals(o.payMode) ? "活动卡支付的订单不可开票" : "");
    }

    // ---- cart ----

    Object cartList(Call c) {
        Map<String, List<JsonObject>> byPlan = new LinkedHashMap<>();
        for (String[] x : c.user.cart) {
            JsonObject e = store.entry(x[0], x[1]), k = store.course(e);
            byPlan.computeIfAbsent(x[0], p -> new ArrayList<>()).add(o("courseId", x[1], "name", J.s(k, "name"), "cover", c.url(J.s(k, "cover")),
                    "hour", J.s(k, "hour"), "price", J.s(e, "price")));
        }
        List<JsonObject> out = new ArrayList<>();
        byPlan.forEach((p, items) -> out.add(o("planId", p, "title", J.s(store.plan(p), "name"), "items", items)));
        return out;
    }

    private boolean inCart(Store.User u, String planId, String courseId) {
        return u.cart.stream().anyMatch(x -> x[0].equals(planId) && x[1].equals(courseId));
    }

    Object cartAdd(Call c) {
        String pid = c.s("planId"), cid = c.s("courseId");
        JsonObject e = store.entry(pid, cid);
        if (store.owned(c.user, pid, cid)) throw new Call.Fail("您已拥有该课程");
        if (J.money(J.s(e, "price")).signum() <= 0) throw new Call.Fail("免费课程无需购买");
        if (inCart(c.user, pid, cid))
            return J.dialog("提示", "该课程已在购物车中", "pushCartList", "去购物车", null, "dismissDialog", "知道了", null);
        c.user.cart.add(new String[]{pid, cid});
        return J.dialog("加入成功", "《" + J.s(store.course(e), "name") + "》已加入购物车", "pushCartList", "去结算", null, "dismissDialog", "继续逛逛", null);
    }

    Object cartRemove(Call c) {
        if (!c.user.cart.removeIf(x -> x[0].equals(c.s("planId")) && x[1].equals(c.s("courseId")))) throw new Call.Fail("购物车中没有该课程");
        return null;
    }

    Object cartSettle(Call c) {
        String pid = c.s("planId");
        List<String> ids = J.strs(c.body, "courseIds");
        if (ids.isEmpty()) throw new Call.Fail("请选择要结算的课程");
        for (String id : ids) if (!inCart(c.user, pid, id)) throw new Call.Fail("购物车中没有该课程");
        Order o = newOrder(c.user, pid, "course");
        for (String id : ids) o.items.put(id, J.money(J.s(store.entry(pid, id), "price")));
        c.user.cart.removeIf(x -> x[0].equals(pid) && ids.contains(x[1]));
        return o.number;
    }

    Object planSettle(Call c) {
        String pid = c.s("planId");
        JsonObject plan = store.plan(pid);
        if (c.user.enrol.containsKey(pid)) throw new Call.Fail("您已报名该培训计划");
        BigDecimal price = J.money(J.s(plan, "price"));
        if (price.signum() <= 0) {
            store.enrol(c.user, pid);
            return null;
        }
        for (Order o : c.user.orders) if (o.planId.equals(pid) && "plan".equals(o.type) && "2".equals(o.state)) return o.number;
        Order o = newOrder(c.user, pid, "plan");
        o.items.put(pid, price);
        return o.number;
    }

    /** Selects courses (comma separated ids) of an enrolled plan: free ones at once, priced ones through a new order. */
    Object selectCourse(Call c) {
        String pid = c.s("planId");
        Set<String> sel = store.selection(c, pid);
        List<String> ids = Arrays.stream(c.s("courseId").split(",")).map(String::trim).filter(s -> !s.isEmpty()).toList();
        if (ids.isEmpty()) throw new Call.Fail("请选择课程");
        for (String id : ids) {
            store.entry(pid, id);
            if (sel.contains(id)) throw new Call.Fail("《" + J.s(store.courses.get(id), "name") + "》已选择");
        }
        if (!J.b(c.body, "duplicate"))
            for (String id : ids)
                for (Map.Entry<String, Set<String>> en : c.user.enrol.entrySet())
                    if (!en.getKey().equals(pid) && en.getValue().contains(id))
                        return J.dialog("重复选课", "《" + J.s(store.courses.get(id), "name") + "》已在《" + J.s(store.plan(en.getKey()), "name") + "》中选择，是否继续？",
                                "confirmDuplicate", "继续选课", o("courseId", c.s("courseId"), "planId", pid), "dismissDialog", "取消", null);
        List<String> priced = new ArrayList<>();
        for (String id : ids) {
            if (J.money(J.s(store.entry(pid, id), "price")).signum() > 0) priced.add(id);
            else sel.add(id);
        }
        if (priced.isEmpty()) return null;
        Order o = newOrder(c.user, pid, "course");
        for (String id : priced) o.items.put(id, J.money(J.s(store.entry(pid, id), "price")));
        return J.dialog("待支付", "已为" + priced.size() + "门收费课程生成订单" + o.number + "，支付后即可学习",
                "pushOrderList", "去支付", o("orderNumber", o.number), "dismissDialog", "稍后", null);
    }

    // ---- orders ----

    Object orderDetail(Call c) { return orderInfo(c, order(c)); }

    Object orderList(Call c) {
        String state = c.s("state");
        return J.page(c.user.orders.stream().filter(o -> state.isEmpty() || o.state.equals(state)).map(o -> orderInfo(c, o)).toList(), c.body);
    }

    Object cancel(Call c) {
        Order o = order(c);
        if (!"2".equals(o.state)) throw new Call.Fail("只有待支付的订单可以取消");
        o.state = "4";
        o.log.add(Store.now() + " 取消订单");
        return null;
    }

    Object refund(Call c) {
        Order o = order(c);
        String id = c.s("commodityId");
        if (!o.items.containsKey(id) || o.refunded.contains(id)) throw new Call.Fail("该商品不可退款");
        if (!"1".equals(o.state)) throw new Call.Fail("只有已支付的订单可以退款");
        if (o.invoiced) throw new Call.Fail("已开票的订单不可退款");
        if ("actcardpay".equals(o.payMode)) throw new Call.Fail("活动卡支付的订单不可退款");
        Store.User u = c.user;
        Set<String> courses = "plan".equals(o.type) ? u.enrol.getOrDefault(o.planId, Set.of()) : Set.of(id);
        for (String cid : courses)
            if (store.courseState(u, o.planId, cid) > 0) throw new Call.Fail("已开始学习的课程不可退款");
        BigDecimal back = o.amount().signum() == 0 ? BigDecimal.ZERO
                : o.paid.multiply(o.items.get(id)).divide(o.amount(), 2, RoundingMode.HALF_UP);
        if ("plan".equals(o.type)) u.enrol.remove(o.planId);
        else u.enrol.getOrDefault(o.planId, new HashSet<>()).remove(id);
        o.refunded.add(id);
        if (o.refunded.size() == o.items.size()) o.state = "3";
        o.log.add(Store.now() + " 退款 ¥" + J.money(back));
        if ("balancepay".equals(o.payMode)) {
            u.balance = u.balance.add(back);
            u.transactions.add(0, o("amount", "+" + J.money(back), "orderNumber", o.number, "orderState", "已退款", "payMode", PAY_MODES.get(o.payMode), "time", Store.now()));
        }
        return null;
    }

    Object pay(Call c) {
        Order o = order(c);
        Store.User u = c.user;
        if (!"2".equals(o.state)) throw new Call.Fail("订单状态已变更，请刷新");
        String mode = c.s("payMode");
        if (!PAY_MODES.containsKey(mode)) throw new Call.Fail("请选择支付方式");
        BigDecimal due = o.amount();
        String couponId = "actcardpay".equals(mode) ? "" : c.s("couponId");
        if (!couponId.isEmpty()) {
            JsonObject cp = store.coupons.get(couponId);
            if (cp == null || !u.coupons.contains(couponId) || due.compareTo(J.money(J.s(cp, "min"))) < 0
                    || LocalDate.now().toString().compareTo(J.s(cp, "useDeadline")) > 0) throw new Call.Fail("优惠券不可用");
            due = due.subtract(J.money(J.s(cp, "amount"))).max(BigDecimal.ZERO);
        }
        switch (mode) {
            case "balancepay" -> {
                if (u.balance.compareTo(due) < 0) throw new Call.Fail("余额不足，请先充值");
                u.balance = u.balance.subtract(due);
                u.transactions.add(0, o("amount", "-" + J.money(due), "orderNumber", o.number, "orderState", "已支付", "payMode", PAY_MODES.get(mode), "time", Store.now()));
            }
            case "actcardpay" -> {
                JsonObject card = card("activityCards", c.s("cardNumber"), c.s("cardPassword"));
                if (!J.s(card, "plan").equals(o.planId)) throw new Call.Fail("该活动卡不适用于此培训计划");
                usedCards.add(J.s(card, "number"));
                due = BigDecimal.ZERO;
            }
            default -> {
                o.invoiceParams = c.body.get("invoiceParams");
                o.log.add(Store.now() + " 发起" + PAY_MODES.get(mode) + "，等待支付结果");
                String value = switch (mode) {
                    case "wxapp" -> o("appid", "stub-wechat-app", "partnerid", "stub-partner", "prepayid", "wx" + o.number, "package", "Sign=WXPay",
                            "noncestr", o.number, "timestamp", System.currentTimeMillis() / 1000, "sign", "unsigned").toString();
                    case "aliapp" -> "out_trade_no=" + o.number + "&total_amount=" + J.money(due) + "&subject=stub";
                    default -> unionPayCode(o.number);
                };
                return o("value", value, "urlSchemeForA", "unionpay://pay?order=" + o.number, "urlSchemeForW", "weixin://pay?order=" + o.number,
                        "expire", 300, "interval", 3);
            }
        }
        if (!couponId.isEmpty()) u.coupons.remove(couponId);
        o.state = "1";
        o.payMode = mode;
        o.couponId = couponId;
        o.paid = due;
        o.log.add(Store.now() + " " + PAY_MODES.get(mode) + "成功 ¥" + J.money(due));
        store.enrol(u, o.planId);
        if ("course".equals(o.type)) u.enrol.get(o.planId).addAll(o.items.keySet());
        u.cart.removeIf(x -> x[0].equals(o.planId) && o.items.containsKey(x[1]));
        return null;
    }

    /** UnionPay's answer is the payment code as a Base64 PNG (the app draws it); here a plain placeholder picture. */
    private static String unionPayCode(String number) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(120, 120, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 120, 120);
        g.setColor(java.awt.Color.BLACK);
        for (int i = 0; i < number.length(); i++) if ((number.charAt(i) & 1) == 1) g.fillRect(10 + i % 10 * 10, 10 + i / 10 * 10, 10, 10);
        g.drawRect(5, 5, 109, 109);
        g.dispose();
        return java.util.Base64.getEncoder().encodeToString(StubServer.png(img));
    }

    private JsonObject card(String kind, String number, String password) {
        for (JsonObject card : J.objs(store.seed, kind))
            if (J.s(card, "number").equals(number) && J.s(card, "password").equals(password)) {
                if (usedCards.contains(number)) throw new Call.Fail("该卡已被使用");
                return card;
            }
        throw new Call.Fail("卡号或密码错误");
    }

    Object refreshState(Call c) {
        Order o = order(c);
        if (!"1".equals(o.state)) throw new Call.Fail("订单尚未支付成功");
        return null;
    }

    // ---- invoices ----

    private JsonObject invoiceById(Store.User u, String id) {
        for (JsonObject i : u.invoices) if (J.s(i, "id").equals(id)) return i;
        return null;
    }

    Object invoiceInfo(Call c) {
        JsonObject old = invoiceById(c.user, c.s("id"));
        List<JsonObject> types = new ArrayList<>();
        for (JsonObject t : J.objs(store.seed, "invoiceTypes")) {
            JsonObject type = t.deepCopy();
            boolean typeSel = old == null ? types.isEmpty() : J.s(old, "type").equals(J.s(t, "value"));
            type.addProperty("enable", true);
            type.addProperty("selected", typeSel);
            boolean first = true;
            for (JsonObject owner : J.objs(type, "ownerList")) {
                owner.addProperty("enable", true);
                owner.addProperty("selected", old == null ? first : typeSel && J.s(old, "owner").equals(J.s(owner, "value")));
                first = false;
                for (JsonObject f : J.objs(owner, "formList"))
                    if (old != null) f.addProperty("value", J.s(old.getAsJsonObject("forms"), J.s(f, "key")));
            }
            types.add(type);
        }
        return o("medium", "电子发票", "typeList", types);
    }

    Object unissued(Call c) {
        return J.page(c.user.orders.stream().filter(Order::invoiceable).map(o -> orderInfo(c, o)).toList(), c.body);
    }

    /** Issues an invoice for paid orders; for the orders of an issued invoice, issues it again with the new details. */
    Object saveInvoice(Call c) {
        Store.User u = c.user;
        Set<String> numbers = new LinkedHashSet<>();
        for (String n : c.s("orderNumbers").split(",")) if (!n.isBlank()) numbers.add(n.trim());
        if (numbers.isEmpty()) throw new Call.Fail("请选择开票订单");
        JsonObject again = null;
        for (JsonObject i : u.invoices) if (new HashSet<>(Arrays.asList(J.s(i, "orderNumber").split(","))).equals(numbers)) again = i;
        List<Order> orders = new ArrayList<>();
        for (String n : numbers) {
            Order o = u.orders.stream().filter(x -> x.number.equals(n)).findFirst().orElseThrow(() -> new Call.Fail("订单不存在：" + n));
            if (!(again != null ? "1".equals(o.state) : o.invoiceable())) throw new Call.Fail("订单不可开票：" + n);
            orders.add(o);
        }
        JsonObject type = null, owner = null;
        for (JsonObject t : J.objs(store.seed, "invoiceTypes")) if (J.s(t, "value").equals(c.s("type"))) type = t;
        for (JsonObject w : J.objs(type, "ownerList")) if (J.s(w, "value").equals(c.s("owner"))) owner = w;
        if (owner == null) throw new Call.Fail("请选择发票类型和抬头类型");
        JsonObject forms = new JsonObject();
        for (JsonObject f : J.objs(c.body, "formList")) forms.addProperty(J.s(f, "key"), J.s(f, "value"));
        for (JsonObject f : J.objs(owner, "formList")) {
            String v = J.s(forms, J.s(f, "key"));
            if (J.b(f, "required") && v.isEmpty()) throw new Call.Fail("请填写" + J.s(f, "label"));
            JsonObject reg = f.getAsJsonObject("regular");
            if (reg != null && !v.isEmpty() && !v.matches(J.s(reg, "value"))) throw new Call.Fail(J.s(reg, "message"));
        }
        String id = again != null ? J.s(again, "id") : store.nextId("I");
        BigDecimal sum = orders.stream().map(o -> o.paid).reduce(BigDecimal.ZERO, BigDecimal::add);
        JsonObject inv = o("id", id, "orderNumber", String.join(",", numbers), "orderSize", String.valueOf(numbers.size()), "amount", J.money(sum),
                "title", J.s(forms, "title").isEmpty() ? J.s(type, "text") : J.s(forms, "title"), "time", Store.now(),
                "tag", J.tag(again != null ? "已重开" : "已开具", "1", 0xFF43A047L, 0x1A43A047L), "type", c.s("type"), "owner", c.s("owner"), "forms", forms,
                "actions", List.of(o("action", "downloadInvoice", "title", "下载发票", "color", 0xFF1E88E5L, "data", o("url", c.url("web/invoice/" + id))),
                        o("action", "reapplyInvoice", "title", "重开发票", "color", 0xFF757575L, "data", o("id", id, "orderNumber", String.join(",", numbers)))));
        if (again != null) u.invoices.remove(again);
        u.invoices.add(0, inv);
        orders.forEach(o -> {
            o.invoiced = true;
            o.log.add(Store.now() + " 已开具发票 " + id);
        });
        return null;
    }

    Object issued(Call c) { return J.page(c.user.invoices, c.body); }

    // ---- wallet ----

    Object transactions(Call c) { return J.page(c.user.transactions, c.body); }

    Object recharges(Call c) { return J.page(c.user.recharges, c.body); }

    Object recharge(Call c) {
        JsonObject card = card("rechargeCards", c.s("cardNumber"), c.s("cardPassword"));
        usedCards.add(J.s(card, "number"));
        BigDecimal amount = J.money(J.s(card, "amount"));
        c.user.balance = c.user.balance.add(amount);
        c.user.recharges.add(0, o("amount", J.money(amount), "mode", "充值卡 " + J.s(card, "number"), "time", Store.now()));
        return null;
    }
}
