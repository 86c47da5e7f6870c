/*
 * Holds one picked image's id, thumbnail and source paths, and name, with public fields and a
 * selection flag starting false.
 */
package com.welretra.hjqs.bean;

import java.io.Serializable;

public class SelectPhoto implements Serializable {

	private static final long serialVersionUID = 4605951133496003792L;
	public String imageId;
	public String thumbnailPath;
	public String sourcePath;
	public String name;
	public boolean isSelected = false;

}
