package com.cyrarex.kakalib.express;

import java.io.Serializable;

/** One mail-trace entry; nothing reads its members. */
public class ExpressResult implements Serializable {
    private static final long serialVersionUID = 1L;
}
