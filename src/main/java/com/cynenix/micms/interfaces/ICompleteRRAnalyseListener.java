/*
 * Callback that receives a record ID once RR analysis completes.
 */
package com.cynenix.micms.interfaces;

public interface ICompleteRRAnalyseListener {

    void isCompleteRRAnalyse(String recordID);
}
