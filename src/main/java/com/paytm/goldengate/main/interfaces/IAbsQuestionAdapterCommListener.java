/*
 * Single-method callback that hands an updated comment string to its implementer.
 */
package com.paytm.goldengate.main.interfaces;

public interface IAbsQuestionAdapterCommListener {
    void onCommentUpdate(String comment);
}
