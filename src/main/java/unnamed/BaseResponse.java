package unnamed;

/**
 * Base of the parsed answers of {@link ApiRequest}.
 */
public class BaseResponse {
}
