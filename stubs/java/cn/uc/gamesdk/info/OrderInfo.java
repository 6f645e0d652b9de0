// Stand-in for the UC game SDK's order result (cn.uc.gamesdk.info.OrderInfo), which can't be had here.
package cn.uc.gamesdk.info;

public class OrderInfo {
    private final String orderId;

    public OrderInfo(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
