// Stand-in for the UC game SDK's payment request (cn.uc.gamesdk.info.PaymentInfo), which can't be had
// here. Written from its caller DorvaZoUCSdkImpl: it keeps what it is given.
package cn.uc.gamesdk.info;

public class PaymentInfo {
    private float amount;
    private String customInfo;
    private int serverId;

    public PaymentInfo() {
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public float getAmount() {
        return amount;
    }

    public void setCustomInfo(String customInfo) {
        this.customInfo = customInfo;
    }

    public String getCustomInfo() {
        return customInfo;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public int getServerId() {
        return serverId;
    }
}
