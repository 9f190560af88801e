package com.syrovio.app.jsonBean;

/**修改密码
 *
 */
public class Json30003Bean {

	/**
	 * The constructor sets both passwords and no setter can change them.
	 */
	private String opass;		//String	原密码
	private String npass;		//String	新密码

	/**
     * opass: 	原密码
     * npass: 	新密码
     */
	public Json30003Bean(String opass, String npass) {
		this.opass = opass;
		this.npass = npass;
	}

	public String getOpass() {
		return opass;
	}

	public String getNpass() {
		return npass;
	}
}
