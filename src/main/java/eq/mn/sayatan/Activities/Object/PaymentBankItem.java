/*
 * Read-only bank name, account number and account holder; the account is a long, so any leading
 * zero of an account number cannot be kept.
 */
package eq.mn.sayatan.Activities.Object;

/**
 * One entry of config/banks.
 */
public class PaymentBankItem {
    private String bankName;
    private long account;
    private String accountName;

    public String getBankName() {
        return bankName;
    }

    public long getAccount() {
        return account;
    }

    public String getAccountName() {
        return accountName;
    }
}
