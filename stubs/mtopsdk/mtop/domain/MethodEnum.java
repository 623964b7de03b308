package mtopsdk.mtop.domain;

/** Stand-in of the network SDK's HTTP method choice. */
public enum MethodEnum {
    GET, POST
}
