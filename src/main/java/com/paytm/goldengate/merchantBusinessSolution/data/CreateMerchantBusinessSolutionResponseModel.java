/*
 * Holds the answer to a create-merchant call: lead and customer ids, status and error details, two
 * flags and a map from entity to solution names. Only leadId has a setter, so the other fields
 * change only by means outside this class's methods.
 */
package com.paytm.goldengate.merchantBusinessSolution.data;

import com.paytm.goldengate.network.IDataModel;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CreateMerchantBusinessSolutionResponseModel extends IDataModel{

	private String leadId;
	private String custId;
	private int statusCode;
	private String errorCode;
	private String message;
	/**
	 * moveBack starts as true, and the server's answer may set it false. agentKycStatus is final
	 * and true.
	 */
	private boolean moveBack = true;
	/**
	 * Created empty and final, so the getter never returns null; it hands out this same map, so
	 * changes made by callers show up here.
	 */
	private final Map<String, Set<String>> entityToSolutionsMap = new HashMap<>();
	private final boolean agentKycStatus = true;

	public String getCustId() {
		return custId;
	}

	public Map<String, Set<String>> getEntityToSolutionsMap() {
		return entityToSolutionsMap;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getMessage() {
		return message;
	}

	public String getLeadId() {
		return leadId;
	}

	public void setLeadId(String leadId) {
		this.leadId = leadId;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public boolean isAgentKycStatus () {
		return agentKycStatus;
	}

	public boolean isMoveBack () {
		return moveBack;
	}

	}
