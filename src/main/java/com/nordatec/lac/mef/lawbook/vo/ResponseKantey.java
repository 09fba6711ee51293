/*
 * Wraps a list of Kantey objects. The list stays null until setKanteys stores the reference it is
 * given.
 */
package com.nordatec.lac.mef.lawbook.vo;

import java.util.List;

public class ResponseKantey {

    private List<Kantey> kanteys = null;

    public List<Kantey> getKanteys() {
        return kanteys;
    }

    public void setKanteys(List<Kantey> kanteys) {
        this.kanteys = kanteys;
    }

}
