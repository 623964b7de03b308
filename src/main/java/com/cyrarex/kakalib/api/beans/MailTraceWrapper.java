/*
 * Mtop data object that wraps a list of express trace results. The getter returns the stored list
 * reference itself, not a copy.
 */
package com.cyrarex.kakalib.api.beans;

import com.cyrarex.kakalib.express.ExpressResult;

import java.io.Serializable;
import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MailTraceWrapper implements Serializable, IMTOPDataObject {
    private static final long serialVersionUID = 2618578177710871925L;
    private ArrayList<ExpressResult> traces;

    public ArrayList<ExpressResult> getTraces() {
        return traces;
    }

    public void setTraces(ArrayList<ExpressResult> traces) {
        this.traces = traces;
    }
}
