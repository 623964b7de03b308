/*
 * Holds the MailTraceWrapper payload of a response as a BaseOutDo, and getData overrides the base
 * accessor so callers need no cast.
 */
package com.cyrarex.kakalib.api.reponseobject;

import com.cyrarex.kakalib.api.beans.MailTraceWrapper;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopEtaoKakaMailtraceResponse extends BaseOutDo{

	private MailTraceWrapper data;

    @Override
    public MailTraceWrapper getData() {
        return data;
    }

    public void setData(MailTraceWrapper data) {
        this.data = data;
    }
}
