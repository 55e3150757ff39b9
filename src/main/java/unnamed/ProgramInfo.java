package unnamed;

/**
 * Plain holder of program fields as strings. There is no validation, and every field stays null
 * until its setter runs.
 */
public class ProgramInfo
{

	private String columnCode;

	private String programCode;

	private String telecomCode;

	private String contentType;

	private String programName;

	private String recommendType;

	/**
	 * @return the columnCode
	 */
	public String getColumnCode()
	{
		return columnCode;
	}

	/**
	 * @param columnCode
	 *            the columnCode to set
	 */
	public void setColumnCode(String columnCode)
	{
		this.columnCode = columnCode;
	}

	/**
	 * @return the programCode
	 */
	public String getProgramCode()
	{
		return programCode;
	}

	/**
	 * @param programCode
	 *            the programCode to set
	 */
	public void setProgramCode(String programCode)
	{
		this.programCode = programCode;
	}

	/**
	 * @return the telecomCode
	 */
	public String getTelecomCode()
	{
		return telecomCode;
	}

	/**
	 * @param telecomCode
	 *            the telecomCode to set
	 */
	public void setTelecomCode(String telecomCode)
	{
		this.telecomCode = telecomCode;
	}

	/**
	 * @return the contentType
	 */
	public String getContentType()
	{
		return contentType;
	}

	/**
	 * @param contentType
	 *            the contentType to set
	 */
	public void setContentType(String contentType)
	{
		this.contentType = contentType;
	}

	/**
	 * @return the programName
	 */
	public String getProgramName()
	{
		return programName;
	}

	/**
	 * @param programName
	 *            the programName to set
	 */
	public void setProgramName(String programName)
	{
		this.programName = programName;
	}

	public String getRecommendType()
	{
		return recommendType;
	}

	/**
	 * Stores into recommendType; the parameter name differs but the field is the same one the
	 * getter returns.
	 */
	public void setRecommendType(String recommenttype)
	{
		this.recommendType = recommenttype;
	}

}
