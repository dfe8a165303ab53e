/*
 * Getters only: an instance gets its link and name by reflective mapping, never through code in
 * this class.
 */
package eq.mn.sayatan.Activities.Object;

/**
 * One entry of config/qpay: a bank app's name and the link that opens it.
 */
public class PaymentQPayItem {
    private String link;
    private String name;

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }
}
