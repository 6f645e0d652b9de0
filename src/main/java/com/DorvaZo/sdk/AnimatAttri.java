package com.DorvaZo.sdk;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

 /**
  * Fields are written and read in one fixed order with no names in the stream, so readExternal
  * must mirror writeExternal exactly; reordering or adding a field breaks data already written.
  */
 public class AnimatAttri implements Externalizable {

	public int interval = 100;
	public List<Integer> location = new ArrayList<Integer>();
	public List<String> images = new ArrayList<String>();
	public int bgAlpha = 0;
	public String bgImage = null;
	public List<Integer> bgColor = new ArrayList<Integer>();
	public int sdAnimateExist = 0;

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		this.interval = in.readInt();
		this.location = (List<Integer>) in.readObject();
		this.images = (List<String>) in.readObject();
		this.bgAlpha = in.readInt();
		this.bgImage = (String) in.readObject();
		this.bgColor = (List<Integer>) in.readObject();
		this.sdAnimateExist = in.readInt();
	}
	
	/**
	 * Null lists or a null bgImage are written as null references and come back as null from
	 * readExternal.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(interval);
		out.writeObject(location);
		out.writeObject(images);
		out.writeInt(bgAlpha);
		out.writeObject(bgImage);
		out.writeObject(bgColor);
		out.writeInt(sdAnimateExist);
	}
}
