/*
 * RxOrder: the second generation's orders on the backend stand-in (stub server), reached through
 * RxApi under api/payment/: course, plan and plan-course orders, the order lists (unpaid / paid),
 * cancel, pay info and the activation card. Billing is a stand-in: Alipay and WeChat Pay get pay
 * parameters and the order stays unpaid; only a seeded activation card (number and password, used
 * once) pays a plan. A paid order makes its courses the user's (RxCourse asks owns()).
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static stub.server.J.o;
import static stub.server.RxApi.fail;
import static stub.server.RxApi.ok;
import static stub.server.RxApi.page;

final class RxOrder implements RxApi.Group {

    static final int UNPAID = 0, PAID = 1, CANCELLED = 2;

    private static final class Order {
        String id, no, user, type, plan = "", platform = "", name, created;
        BigDecimal amount;
        final List<String> courses = new ArrayList<>();
        int status = UNPAID;
    }

    private final JsonObject seed;
    private final RxUser users;
    private final RxCourse catalogue;
    private final List<Order> orders = new ArrayList<>();
    private final Set<String> usedCards = new HashSet<>();

    RxOrder(JsonObject seed, RxUser users, RxCourse catalogue) {
        this.seed = seed;
        this.users = users;
        this.catalogue = catalogue;
        catalogue.owns = this::owns;
    }

    /** Whether a paid order (a course, a package holding it, or a plan's course) gives the user this course. */
    boolean owns(String user, String courseId) {
        for (Order x : orders) if (x.user.equals(user) && x.status == PAID && x.courses.contains(courseId)) return true;
        return false;
    }

    /** Whether the user has paid for the plan itself. */
    boolean paidPlan(String user, String planId) {
        for (Order x : orders) if (x.user.equals(user) && x.status == PAID && x.type.equals("plan") && x.plan.equals(planId)) return true;
        return false;
    }

    @Override
    public JsonObject answer(RxApi.Req r) {
        if (!r.path().startsWith("api/payment/")) return null;
        RxUser.U u = users.find(r.user());
        if (u == null) return fail(1, "请先登录");
        switch (r.path().substring("api/payment/".length())) {
            case "order_list": {
                int status = J.i(r.p(), "order_status", -1);
                List<JsonObject> list = new ArrayList<>();
                for (Order x : orders) if (x.user.equals(u.login) && (status < 0 || x.status == status)) list.add(0, json(x, r));
                return ok("list", page(list, r));
            }
            case "add_course_order": {
                JsonObject c = catalogue.courses.get(r.s("id"));
                if (c == null) return fail(1, "课程不存在");
                if (owns(u.login, r.s("id"))) return fail(1, "您已购买该课程");
                if (catalogue.price(c).signum() == 0) return fail(1, "免费课程无需购买");
                Order x = open(u, "course", J.s(c, "name"), catalogue.price(c));
                x.courses.add(J.s(c, "id"));
                J.strs(c, "courses").forEach(x.courses::add);
                return ok("order", json(x, r));
            }
            case "create_plan_order": {
                JsonObject plan = Modules.byId(J.objs(seed, "plans"), r.s("plan_id"));
                if (plan == null) return fail(1, "培训计划不存在");
                if (!u.platforms.contains(J.s(plan, "platform"))) return fail(1, "您不属于该计划的平台");
                if (paidPlan(u.login, J.s(plan, "id"))) return fail(1, "您已报名该计划");
                Order x = open(u, "plan", J.s(plan, "name"), J.money(J.s(plan, "price")));
                x.plan = J.s(plan, "id");
                x.platform = J.s(plan, "platform");
                for (JsonObject c : J.objs(plan, "courses")) if (J.s(c, "type").equals("1")) x.courses.add(J.s(c, "id"));
                if (x.amount.signum() == 0) {
                    x.status = PAID;   // a free plan is claimed at once
                    return ok();
                }
                return ok("order", json(x, r));
            }
            case "select_course": {
                JsonObject plan = Modules.byId(J.objs(seed, "plans"), r.s("plan_id"));
                JsonObject pc = plan == null ? null : Modules.byId(J.objs(plan, "courses"), r.s("course_id"));
                if (pc == null) return fail(1, "计划中没有该课程");
                if (owns(u.login, J.s(pc, "id"))) return fail(1, "您已选该课程");
                JsonObject c = catalogue.courses.get(J.s(pc, "id"));
                Order x = open(u, "plan_course", J.s(c, "name"), J.money(J.s(pc, "price")));
                x.plan = J.s(plan, "id");
                x.platform = r.s("platform_id").isEmpty() ? J.s(plan, "platform") : r.s("platform_id");
                x.courses.add(J.s(pc, "id"));
                if (x.amount.signum() == 0) {
                    x.status = PAID;
                    return ok();
                }
                return ok("order", json(x, r));
            }
            case "cancel_order": {
                Order x = find(u, r.s("order_id"));
                if (x == null) return fail(1, "订单不存在");
                if (x.status != UNPAID) return fail(1, "只能取消待支付的订单");
                x.status = CANCELLED;
                return ok();
            }
            case "get_pay_info": {
                Order x = find(u, r.s("order_id"));
                if (x == null) return fail(1, "订单不存在");
                if (x.status != UNPAID) return fail(1, "订单不是待支付状态");
                if (!List.of("alipay", "weixin").contains(r.s("pay_type"))) return fail(1, "不支持的支付方式");
                String info = "app_id=stub&out_trade_no=" + x.no + "&total_amount=" + J.money(x.amount) + "&subject=" + x.name + "&pay_type=" + r.s("pay_type");
                return ok("pay_info", info);
            }
            case "card_pay": {
                JsonObject card = null;
                for (JsonObject c : J.objs(seed, "activityCards")) if (J.s(c, "number").equals(r.s("card_no"))) card = c;
                if (card == null || !J.s(card, "password").equals(r.s("card_pass"))) return fail(1, "激活卡号或密码错误");
                if (usedCards.contains(J.s(card, "number"))) return fail(1, "该激活卡已使用");
                if (!J.s(card, "plan").equals(r.s("plan_id"))) return fail(1, "该激活卡不能用于此计划");
                if (paidPlan(u.login, r.s("plan_id"))) return fail(1, "您已报名该计划");
                JsonObject plan = Modules.byId(J.objs(seed, "plans"), r.s("plan_id"));
                Order x = null;
                for (Order o : orders) if (o.user.equals(u.login) && o.plan.equals(r.s("plan_id")) && o.type.equals("plan") && o.status == UNPAID) x = o;
                if (x == null) {
                    x = open(u, "plan", J.s(plan, "name"), J.money(J.s(plan, "price")));
                    x.plan = J.s(plan, "id");
                    x.platform = J.s(plan, "platform");
                    for (JsonObject c : J.objs(plan, "courses")) if (J.s(c, "type").equals("1")) x.courses.add(J.s(c, "id"));
                }
                x.status = PAID;
                usedCards.add(J.s(card, "number"));
                return ok();
            }
            default:
                return fail(10000, "接口不存在：" + r.path());
        }
    }

    private Order open(RxUser.U u, String type, String name, BigDecimal amount) {
        Order x = new Order();
        x.id = "ro" + (orders.size() + 1);
        x.no = "RX" + (100000 + orders.size() + 1);
        x.user = u.login;
        x.type = type;
        x.name = name;
        x.amount = amount;
        x.platform = u.active;
        x.created = RxSocial.now();
        orders.add(x);
        return x;
    }

    private Order find(RxUser.U u, String id) {
        for (Order x : orders) if (x.id.equals(id) && x.user.equals(u.login)) return x;
        return null;
    }

    private JsonObject json(Order x, RxApi.Req r) {
        JsonArray items = new JsonArray();
        for (JsonObject c : catalogue.ids(x.courses)) {
            items.add(o("id", J.s(c, "id"), "name", J.s(c, "name"), "image_url", r.origin() + J.s(c, "cover"), "price", J.money(catalogue.price(c)),
                    "current_price", J.money(catalogue.price(c)), "expiry_date", J.i(c, "expiry_date", -1), "type", J.s(c, "type")));
        }
        String[] states = {"待支付", "已支付", "已取消"};
        return o("id", x.id, "order_id", x.id, "no", x.no, "order_number", x.no, "type", x.type, "goods_name", x.name, "name", x.name,
                "amount", J.money(x.amount), "price", J.money(x.amount), "status", x.status, "status_description", states[x.status],
                "un_pay", x.status == UNPAID, "created_at", x.created, "platform_id", x.platform, "plan_id", x.plan,
                "pay_methods", x.status == UNPAID ? J.a("alipay", "weixin") : new JsonArray(), "items", items, "courses", items);
    }
}
