package com.cyrarex.kakalib.posterscanning;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One action of a poster card: where it sits on the design canvas, its pictures and its
 * "type:content" action string split into type and content.
 */
public final class KakaLibScanningActionModel implements Serializable {

	private static final long serialVersionUID = 1L;

	public int cycle;
	public long time;
	public long delay;
	public int x;
	public int y;
	public ArrayList<String> picUriList;
	public String actionStr;
	public String actionType;
	public String actionContent;
	public int titleColor;
}
