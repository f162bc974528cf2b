/*
 * Nested result: a success flag, then a target holding id, isOpen and a list of code-and-text
 * pairs.
 */
package com.aldalor.netauction.core.model;

import java.util.List;

public class TransferUploadResult {

	public boolean success;

	public TargetInfo target;

	public static class TargetInfo {
		public int id;

		public int isOpen;

		public List<RelationInfo> relationList;

	}

	public static class RelationInfo {
		public int code;

		public String text;
	}
}
