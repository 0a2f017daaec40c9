/*
 * Tagged request carrying the first date of a week as a string. The constructor does not set the
 * date, so it stays null until setFirstDateOfWeek is called.
 */
package com.lorlavex.mobile.net.netModel;

import com.lorlavex.mobile.net.model.request.NetReqBase;

public class NetReqExerciseRecord extends NetReqBase {

    private String firstDateOfWeek;

    public NetReqExerciseRecord(String tag){
        super(tag);
    }

    public String getFirstDateOfWeek() {
        return firstDateOfWeek;
    }

    public void setFirstDateOfWeek(String firstDateOfWeek) {
        this.firstDateOfWeek = firstDateOfWeek;
    }
}
