/*
 * Maps raw payment status strings to constants that carry Spanish descriptions. get looks up a
 * constant by its raw string, and the is* methods test for each outcome.
 */
package com.cms.domain;

public enum StatusMP {

	STATUS_APPROVED("approved", "Aprobada por MP"),
	STATUS_PENDING("pending", "Pendiente por MP"),
	STATUS_IN_PROCESS("in_process", "Revisando por MP"),
	STATUS_REJECTED("rejected", "Rechazado por MP"),
	/**
	 * Its raw status is the four-letter text "null", so get("null") matches it, while a real null
	 * argument matches nothing.
	 */
	STATUS_UNREALIZED("null", "No realizado");

	private String status;
	private String description;

	private StatusMP(String status, String description) {
		this.status = status;
		this.description = description;
	}
	
	public String getStatus() {
		return status;
	}
	
	public String getDescription() {
		return description;
	}
	
	/**
	 * Scans values() with case-sensitive equals and returns null when nothing matches, so
	 * get("APPROVED") yields null while get("approved") yields STATUS_APPROVED.
	 */
	public static StatusMP get(String statusMP) {
		for (StatusMP s : values()) {
			if (s.getStatus().equals(statusMP)){
				return s;
			}
		}
		return null;
	}
	
	public boolean isApproved() {
		return STATUS_APPROVED.equals(this);
	}
	
	public boolean isPending() {
		return STATUS_PENDING.equals(this);
	}
	
	public boolean isInProcess() {
		return STATUS_IN_PROCESS.equals(this);
	}
	
	public boolean isRejected() {
		return STATUS_REJECTED.equals(this);
	}
	
	public boolean isUnrealized() {
		return STATUS_UNREALIZED.equals(this);
	}

}
