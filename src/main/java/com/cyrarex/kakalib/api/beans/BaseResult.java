package com.cyrarex.kakalib.api.beans;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Base of the scan library's server data beans, filled from the answer's "data".
 */
public class BaseResult implements Serializable, IMTOPDataObject {
    private static final long serialVersionUID = 1L;
}
