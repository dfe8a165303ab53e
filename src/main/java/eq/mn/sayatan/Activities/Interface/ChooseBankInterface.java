/*
 * Callbacks from a bank chooser: a bank was picked, or the chooser was closed.
 */
package eq.mn.sayatan.Activities.Interface;

import eq.mn.sayatan.Activities.Object.PaymentBankItem;

public interface ChooseBankInterface {

    void bankChoosed(PaymentBankItem paymentBankItem);

    void closeClicked();

}
