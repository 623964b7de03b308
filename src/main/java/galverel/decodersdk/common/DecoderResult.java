package galverel.decodersdk.common;

import java.io.Serializable;

/**
 * Allows the calling application to read the data decoded from the multimedia
 * code ({@link #getPublicData()} and (@link #getHiddenData()).
 * 
 */
public class DecoderResult  implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String publicData;
	private boolean exist;
	private String hiddenData;
	
	/**
	 * Stores the values unchecked. Either string may be null.
	 */
	public DecoderResult(String publicData, boolean exist, String hiddenData) {
		this.publicData = publicData;
		this.exist = exist;
		this.hiddenData = hiddenData;
	}

	/**
	 * Returns the public data associated with the decoded red5D
	 * 
	 * @return publicData
	 */
	public String getPublicData() {
		return publicData;
	}

	public boolean exist() {
		return exist;
	}

	/**
	 * Returns the hidden data associated with the decoded red5D
	 * 
	 * @return hiddenData
	 */
	public String getHiddenData() {
		return hiddenData;
	}

	@Override
	public String toString() {
		// %s prints null fields as "null". %b prints the exist flag.
		return String.format("Result{ PublicData: %s, exist: %b , hiddenData: %s", getPublicData(), exist(),
				getHiddenData());
	}

}
