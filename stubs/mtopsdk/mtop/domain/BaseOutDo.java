package mtopsdk.mtop.domain;

/**
 * Stand-in of the network SDK's response base. Not abstract, since callers pass BaseOutDo.class
 * when they read only the data JSON. Subclasses declare a {@code data} field, which is filled
 * from the answer's "data".
 */
public class BaseOutDo {
    public Object getData() {
        return null;
    }
}
