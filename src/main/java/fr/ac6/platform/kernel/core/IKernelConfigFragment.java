package fr.ac6.platform.kernel.core;

import java.io.File;

/**
 * Interface representing a kernel configuration fragment
 */
public interface IKernelConfigFragment extends Comparable<IKernelConfigFragment> {

	/**
	 * Value associated to a boolean (true)
	 */
	String TRUE = "1";

	/**
	 * Value associated to a boolean (false)
	 */
	String FALSE = "0";

	/**
	 * Set the label of this fragment (human readable name)
	 * 
	 * @param label The label of this fragment
	 */
	void setLabel(String label);

	/**
	 * Return the label of this fragment
	 * 
	 * @return The label of this fragment
	 */
	String getLabel();

	/**
	 * Set the description of this fragment
	 * 
	 * @param description The description of this fragment
	 */
	void setDescription(String description);

	/**
	 * Return the description of this fragment
	 * 
	 * @return The description of this fragment
	 */
	String getDescription();

	/**
	 * Set the file related to this fragment
	 * 
	 * @param file The file related to this fragment
	 */
	void setFile(File file);

	/**
	 * Return the file related to this fragment
	 * 
	 * @return The file related to this fragment
	 */
	File getFile();

}
