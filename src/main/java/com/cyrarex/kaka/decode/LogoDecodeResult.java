/*
 * Serializable holder that pairs a decoded content string with its ScanFeatureResult; both fields
 * stay null until their setters are called.
 */
package com.cyrarex.kaka.decode;

import java.io.Serializable;

public class LogoDecodeResult implements Serializable {
    /**
     * A fixed ID keeps the serialized form stable across recompiles.
     */
    private static final long serialVersionUID = 3572121435334657337L;
    private String content;
    private ScanFeatureResult featureResult;

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ScanFeatureResult getFeatureResult() {
        return this.featureResult;
    }

    public void setFeatureResult(ScanFeatureResult featureResult) {
        this.featureResult = featureResult;
    }
}
