package mtopsdk.mtop.domain;

import java.io.Serializable;

/**
 * Stand-in of the network SDK's marker for request beans and response data. A bean's fields
 * (API_NAME, VERSION, NEED_ECODE, NEED_SESSION and its parameters) become the request.
 */
public interface IMTOPDataObject extends Serializable {
}
