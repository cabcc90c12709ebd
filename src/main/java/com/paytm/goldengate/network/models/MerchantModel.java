/*
 * Holds one merchant record answer as a tree of inner classes: the outer object keeps a message,
 * an error code and one MerchantDetails, which in turn holds bank, penny-drop, order, approver,
 * address and question-answer objects. Almost every outer getter reaches into MerchantDetails
 * through getMerchantDetails and reads its private fields directly, as Java lets an enclosing
 * class do. When no MerchantDetails is set, that method hands back a fresh empty one, so these
 * reads yield null, false, or an empty collection instead of throwing. The nested types are
 * Serializable inner classes, so each instance is tied to an enclosing instance.
 */
package com.paytm.goldengate.network.models;

import com.paytm.goldengate.network.IDataModel;
import com.paytm.goldengate.onBoardMerchant.beanData.TaxDetails;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MerchantModel extends IDataModel {

	/**
	 * Starts as true, unlike the boolean flags inside MerchantDetails, which start as false; this
	 * class has no setter for it, so isAgentKycStatus reports true unless the field is written
	 * some other way.
	 */
	private boolean agentKycStatus = true;

	public boolean isAgentKycStatus() {
		return agentKycStatus;
	}

	/**
	 * One answered question, referenced by alias. It has getters only, and answerIdList has no
	 * initializer, so callers must expect null when no ids were given.
	 */
	public class QuestionAnswers implements Serializable {
		private String questionAlias;
		private String answerAlias;
		private ArrayList<String> answerIdList;

		public String getAnswerAlias() {
			return answerAlias;
		}

		public String getQuestionAlias() {
			return questionAlias;
		}

		public ArrayList<String> getAnswerIdList() {
			return answerIdList;
		}
	}

	/**
	 * Current-account data that MerchantDetails exposes through getCurrentAccountDetails and
	 * replaces through setCurrentAccountDetails; both string fields start as null.
	 */
	public class CurrentAccountDetails implements Serializable {
		private String currentAccountNumber;
		private String identifier;

		public String getCurrentAccountNumber() {
			return currentAccountNumber;
		}

		public String getIdentifier() {
			return identifier;
		}
	}

	/**
	 * Order data held by MerchantDetails. The price is kept as a String here, while
	 * OrderDetailModel keeps it as an int, so the two are not interchangeable without conversion.
	 */
	public class OrderDetails implements Serializable {

		/**
		 * Has a getter but no setter and no initializer, so it stays null until assigned.
		 */
		private ArrayList<TaxDetails> applicableTaxes;

		private String type;

		private String model;

		private String price;

		public ArrayList<TaxDetails> getApplicableTaxes() {
			return applicableTaxes;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getModel() {
			return model;
		}

		public void setModel(String model) {
			this.model = model;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}
	}

	/**
	 * One related-business entry, used as an element of both the suggestedRelatedBusinesses set
	 * and the suggestedBusinessAddresses list. No equals or hashCode is defined, so a HashSet
	 * treats two entries with identical values as distinct and keeps both.
	 */
	public class Addresses implements Serializable {

		private String relatedBusinessUuid;
		private String nameOfShop;
		private String numberOfYearsInBusiness;
		private String storeWidth;
		private String averageDailyCustomerWalkins;
		private String distanceToNearestBranchBankInKms;
		private String staffSize;
		private String computerPresentAtShop;
		private String typeOfOwner;
		private String vehicleRegistrationId;
		private String vehicleType;
		private String vehicleSubType;
		private String nameOfOwner;
		private String fuelType;
		private String mobileNumberOfOwner;
		private String gstin;
		private String landmark;
		private String openingTime;
		private String closingTime;
		private String willingToBuyBiometricDevice;
		private String distanceToNearestAggregationPoint;
		private String vehicleName;
		/**
		 * A raw Map that starts empty and is returned live by getEditableFields, so callers see
		 * and change this very map. Keys and values are not type-checked.
		 */
		private Map editableFields = new HashMap();
		/**
		 * The only field in this class with a setter. It starts as null, so getAddress can return
		 * null.
		 */
		private Address address;
		private String emailOfCustomer;
		private String alternateNumberOfCustomer;
		private String languagePreference;

		public String getVehicleName() {
			return vehicleName;
		}

		public Map getEditableFields() {
			return editableFields;
		}

		public Address getAddress() {
			return address;
		}

		public String getEmailOfCustomer() {
			return emailOfCustomer;
		}

		public String getAlternateNumberOfCustomer() {
			return alternateNumberOfCustomer;
		}

		public String getLanguagePreference() {
			return languagePreference;
		}

		public String getNameOfShop() {
			return nameOfShop;
		}

		public String getNumberOfYearsInBusiness() {
			return numberOfYearsInBusiness;
		}

		public String getStoreWidth() {
			return storeWidth;
		}

		public String getAverageDailyCustomerWalkins() {
			return averageDailyCustomerWalkins;
		}

		public String getDistanceToNearestBranchBankInKms() {
			return distanceToNearestBranchBankInKms;
		}

		public String getStaffSize() {
			return staffSize;
		}

		public String getComputerPresentAtShop() {
			return computerPresentAtShop;
		}

		public String getTypeOfOwner() {
			return typeOfOwner;
		}

		public String getVehicleRegistrationId() {
			return vehicleRegistrationId;
		}

		public String getFuelType() {
			return fuelType;
		}

		public String getVehicleType() {
			return vehicleType;
		}

		public String getVehicleSubType() {
			return vehicleSubType;
		}

		public String getNameOfOwner() {
			return nameOfOwner;
		}

		public String getMobileNumberOfOwner() {
			return mobileNumberOfOwner;
		}

		public String getRelatedBusinessUuid() {
			return relatedBusinessUuid;
		}

		public String getGstin() {
			return gstin;
		}

		public String getLandmark() {
			return landmark;
		}

		public String getOpeningTime() {
			return openingTime;
		}

		public String getClosingTime() {
			return closingTime;
		}

		public String getWillingToBuyBiometricDevice() {
			return willingToBuyBiometricDevice;
		}

		public String getDistanceToNearestAggregationPoint() {
			return distanceToNearestAggregationPoint;
		}

		/**
		 * Stores the given reference as is, so later changes to that Address object show through
		 * this entry.
		 */
		public void setAddress(Address address) {
			this.address = address;
		}
	}

	/**
	 * Order data with an int price. A missing price reads as 0, so a zero price and an absent one
	 * cannot be told apart; appliedTaxes starts null.
	 */
	public class OrderDetailModel implements Serializable {
		private String type;
		private String model;
		private int price;
		private ArrayList<TaxDetails> appliedTaxes;

		public String getType() {
			return type;
		}

		public String getModel() {
			return model;
		}

		public int getPrice() {
			return price;
		}

		public ArrayList<TaxDetails> getAppliedTaxes() {
			return appliedTaxes;
		}
	}

	/**
	 * A postal address with getters and setters for every field. Instances fill the suggested
	 * billing and registered lists in MerchantDetails and the address field of Addresses.
	 */
	public class Address implements Serializable {

		public void setTitle(String title) {
			this.title = title;
		}

		public void setCountry(String country) {
			this.country = country;
		}

		public void setPincode(String pincode) {
			this.pincode = pincode;
		}

		public void setState(String state) {
			this.state = state;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public void setDistrict(String district) {
			this.district = district;
		}

		public void setLine1(String line1) {
			this.line1 = line1;
		}

		public void setLine2(String line2) {
			this.line2 = line2;
		}

		public void setLine3(String line3) {
			this.line3 = line3;
		}

		public void setAddressUuid(String addressUuid) {
			this.addressUuid = addressUuid;
		}

		public void setResidentialStatus(String residentialStatus) {
			this.residentialStatus = residentialStatus;
		}

		public void setDocuments(ArrayList<Documents> documents) {
			this.documents = documents;
		}

		/**
		 * Eleven String fields declared in one statement; all start as null.
		 */
		private String title, country, pincode, state, city, district, line1, line2, line3, addressUuid, residentialStatus;
		private ArrayList<Documents> documents;
		/**
		 * Coordinates are kept as text exactly as given; nothing here parses or range-checks them.
		 */
		private String latitude;
		private String longitude;
		private String addressType;
		private String addressSubType;

		public void setLatitude(String latitude) {
			this.latitude = latitude;
		}

		public void setLongitude(String longitude) {
			this.longitude = longitude;
		}

		public void setAddressType(String addressType) {
			this.addressType = addressType;
		}

		public void setAddressSubType(String addressSubType) {
			this.addressSubType = addressSubType;
		}

		public String getAddressType() {
			return addressType;
		}

		public String getAddressSubType() {
			return addressSubType;
		}

		public String getLatitude() {
			return latitude;
		}

		public String getLongitude() {
			return longitude;
		}

		public ArrayList<Documents> getDocuments() {
			return documents;
		}

		public String getTitle() {
			return title;
		}

		public String getCountry() {
			return country;
		}

		public String getPincode() {
			return pincode;
		}

		public String getState() {
			return state;
		}

		public String getCity() {
			return city;
		}

		public String getDistrict() {
			return district;
		}

		public String getLine1() {
			return line1;
		}

		public String getLine2() {
			return line2;
		}

		public String getLine3() {
			return line3;
		}

		public String getAddressUuid() {
			return addressUuid;
		}

		public String getResidentialStatus() {
			return residentialStatus;
		}

		/**
		 * Nested inside the inner class Address, so creating one needs an Address instance, which
		 * in turn needs a MerchantModel. PennyDropDetails reuses this type for its own document
		 * list.
		 */
		public class Documents implements Serializable {
			private String docType;
			private String docProvided;

			public String getDocProvided() {
				return docProvided;
			}

			public String getDocType() {
				return docType;
			}
		}
	}

	/**
	 * A suggested bank account, used as an element of the suggestedBanks HashSet. Without equals
	 * or hashCode, two entries with the same bankDetailsUuid both remain in the set.
	 */
	public class BankDetailsSRO implements Serializable {
		private String bankDetailsUuid;
		private String bankName;
		private String bankAccountNumber;
		private String ifsc;
		private String bankAccountHolderName;

		public String getBankName() {
			return bankName;
		}

		public String getBankAccountNumber() {
			return bankAccountNumber;
		}

		public String getIfsc() {
			return ifsc;
		}

		public String getBankAccountHolderName() {
			return bankAccountHolderName;
		}

		public String getBankDetailsUuid() {
			return bankDetailsUuid;
		}


	}

	/**
	 * Approver data returned whole by getApproverDetails. approved starts false, so a missing
	 * value reads as not approved.
	 */
	public class ApproverDetails implements Serializable{

		private String name;
		private String custId;
		private String empid;
		private String email;
		private String designation;
		private String phone;
		private boolean approved;

		public String getName() {
			return name;
		}

		public String getEmpid() {
			return empid;
		}

		public String getDesignation() {
			return designation;
		}

		public String getPhone() {
			return phone;
		}

		public String getCustId() {
			return custId;
		}

		public String getEmail() {
			return email;
		}

		public boolean isApproved() {
			return approved;
		}
	}

	/**
	 * The main record read by the outer getters. A new instance starts with null strings, false
	 * booleans, and empty sets, lists and maps, except suggestedBusinessAddresses and
	 * questionAnswerList, which start null. getMerchantDetails relies on this when it substitutes
	 * a fresh instance.
	 */
	public class MerchantDetails implements Serializable {

		private String demoTransactionId;
		private String id;
		private String vehicleRegistrationId;
		private String nameOfOwner;
		private String mobileNumberOfOwner;
		private String nameOfShop;
		private String nameOfBusiness;
		private String marketPlaceEmail;
		private String edcSim;
		private String latitudeOfShopVehicle;
		private String longitudeOfShopVehicle;
		private String latitudeOfStickerPhoto;
		private String longitudeOfStickerPhoto;
		/**
		 * Read by isMerchantCallApi; false unless set.
		 */
		private boolean merchantCallApi;
		private String numberOfYearsInBusiness;
		private String storeWidth;
		private String averageDailyCustomerWalkins;
		private String distanceToNearestBranchBankInKms;
		private String staffSize;
		private String computerPresentAtShop;
		private String panNumber;
		private String solutionTypeLevel2;
		private String educationalQualification;
		private String tierType;
		private String vehicleType;
		private String vehicleSubType;
		private String vehicleNumber;
		private String addressUuid;
		private String gstin;
		private String merchantWalletExist;
		private String fuelType;
		private String posRentalPlan;

		//SellerContact
		private String businessSpocNumber;
		private String businessSpocName;
		private String businessSpocEmail;

		//Store Details
		private String storeName;
		private String storeAddress;
		private String storeCity;
		private String storeState;
		private String storePincode;
		private String storeNumber;
		private String storeEmail;

		private ApproverDetails approverDetails;
		private String relatedBusinessUuid;
		private String bcaMerchantType;
		private String merchantType;
		private String webUrl;
		/**
		 * Both sets start empty, so getAddresses and getSuggestedBanks return an empty set rather
		 * than null when nothing was supplied.
		 */
		private Set<Addresses> suggestedRelatedBusinesses = new HashSet<>();
		private Set<BankDetailsSRO> suggestedBanks = new HashSet<>();
		private String shopManagerName;
		private String shopManagerPhone;
		private String shopManagerEmail;
		/**
		 * These two lists start empty, while suggestedBusinessAddresses on the next lines has no
		 * initializer and starts null.
		 */
		private ArrayList<Address> suggestedBillingAddress = new ArrayList<Address>();
		private ArrayList<Address> suggestedRegisteredAddress = new ArrayList<Address>();
		private ArrayList<Addresses> suggestedBusinessAddresses;
		private String totalEmployee;
		private String avgSalary;
		private String solutionTypeLevel3;
		/**
		 * Live map returned by getRejectedFields. It starts empty, so a record with no rejections
		 * gives size 0, not null.
		 */
		private Map<String, String> rejectedFields = new HashMap<String, String>();
		private String onboard;
		private String merchantCustId;
		private String tinNumber;
		private String category;
		private String subCategory;
		private String recordTypeId;
		private String wasVisitDone;
		private String basicDetailsDataEntryOk;
		private String qrCodeMappingOk;
		private String qrStickerWorkingOk;
		private String paytmAcceptedStickerWorking;
		private String pincode;
		private String streetName;
		private String vehiclePhotoOk;
		private String qrStickerOk;
		/**
		 * Public and uninitialized, so getQuestionAnswerList returns null when no answers were
		 * supplied.
		 */
		public ArrayList<QuestionAnswers> questionAnswerList;

		private String resellerPortal;
		private String resellerService;
		private String ownerDob;

		private String marketPlaceSegment;
		private String marketPlaceSugSegment;

		private String shopFrontPhoto;
		private String qrStickerCode;

		private Map editableFields = new HashMap();

		/**
		 * Kept apart from substage below. The two EDC checks read this field, while getSubstage
		 * reads substage, so the two can disagree.
		 */
		private String Sub_Stage__c;
		private String stage;
		private String substage;
		private String walletType;
		private String taxiType;
		private String autoType;
		private String areaOfEnrollment;
		private String cityOfEnrollment;
		private String state;
		private String alternateNumberOfCustomer;
		private String nameOfCustomer;
		private String mobileNumberOfCustomer;
		private String emailOfCustomer;
		private String shopAddress;
		private String languagePreference;
		private String typeofTransport;
		private String typeOfAuto;
		private String typeOfTaxi;
		private String typeOfRetail;
		private String entityType;
		/**
		 * Read by isAuthorizedSignatory; false unless set.
		 */
		private boolean isApplicantAS;
		private boolean turnoverbelowTaxableLimitAsGstAct;
		private String gstExemptedCategory;
		private boolean businessAppliedForGst;
		private String primaryContact;
		private String email;
		private String registeredAddressLine1;
		private String registeredAddressLine2;
		private String registeredAddressLine3;
		private String registeredAddressState;
		private String registeredAddressCity;
		private String registeredAddressPincode;
		private String registeredAddressUUID;
		private String billingAddressLine1;
		private String billingAddressLine2;
		private String billingAddressLine3;
		private String billingAddressState;
		private String billingAddressCity;
		private String billingAddressPincode;
		/**
		 * The spelling billingAdressUUID is matched by its getter getBillingAdressUUID.
		 */
		private String billingAdressUUID;
		private PennyDropDetails pennyDropDetails;
		private CurrentAccountDetails currentAccountDetails;
		private boolean businessProofNotRequired;
		private boolean smallMerchantDeclaration;
		private boolean merchantOpenForm;
		private OrderDetails orderDetails;
		private String socialNetworkUrl;
		private String qrCodeId;
		private String brandName;
		private String brandCode;

		/**
		 * Case-insensitive match against MAPPING_PENDING, with the constant first so a null
		 * sub-stage returns false. For example, "mapping_pending" gives true and "OTP_PENDING"
		 * gives false.
		 */
		public boolean isPaymentDoneForEDC() {
			return "MAPPING_PENDING".equalsIgnoreCase(Sub_Stage__c);
		}

		/**
		 * Same check against OTP_PENDING. Since one field is compared with two different
		 * constants, this and isPaymentDoneForEDC are never both true.
		 */
		public boolean isQRCodeScannedForEDC() {
			return "OTP_PENDING".equalsIgnoreCase(Sub_Stage__c);
		}

		/**
		 * Returns posRentalPlan; the getter name differs from the field name.
		 */
		public String getPosPlan() {
			return posRentalPlan;
		}

		public PennyDropDetails getPennyDropDetails() {
			return pennyDropDetails;
		}

		public CurrentAccountDetails getCurrentAccountDetails() {
			return currentAccountDetails;
		}

		/**
		 * Stores the reference without copying it. Passing null clears the current-account data.
		 */
		public void setCurrentAccountDetails(CurrentAccountDetails currentAccountDetails) {
			this.currentAccountDetails = currentAccountDetails;
		}

		public OrderDetails getOrderDetails() {
			return orderDetails;
		}

		public void setOrderDetails(OrderDetails orderDetails) {
			this.orderDetails = orderDetails;
		}

		/**
		 * The shop manager, business contact, store, order and current-account fields are the only
		 * MerchantDetails fields with setters; all other fields are read-only from outside.
		 */
		public String getShopManagerName() {
			return shopManagerName;
		}

		public void setShopManagerName(String shopManagerName) {
			this.shopManagerName = shopManagerName;
		}

		public String getShopManagerPhone() {
			return shopManagerPhone;
		}

		public void setShopManagerPhone(String shopManagerPhone) {
			this.shopManagerPhone = shopManagerPhone;
		}

		public String getShopManagerEmail() {
			return shopManagerEmail;
		}

		public void setShopManagerEmail(String shopManagerEmail) {
			this.shopManagerEmail = shopManagerEmail;
		}

		public String getBusinessSpocName() {
			return businessSpocName;
		}

		public void setBusinessSpocName(String businessSpocName) {
			this.businessSpocName = businessSpocName;
		}

		public String getBusinessSpocEmail() {
			return businessSpocEmail;
		}

		public void setBusinessSpocEmail(String businessSpocEmail) {
			this.businessSpocEmail = businessSpocEmail;
		}

		public String getStoreName() {
			return storeName;
		}

		public void setStoreName(String storeName) {
			this.storeName = storeName;
		}

		public String getStoreAddress() {
			return storeAddress;
		}

		public void setStoreAddress(String storeAddress) {
			this.storeAddress = storeAddress;
		}

		public String getStoreEmail() {
			return storeEmail;
		}

		public void setStoreEmail(String storeEmail) {
			this.storeEmail = storeEmail;
		}

		public String getStoreNumber() {
			return storeNumber;
		}

		public void setStoreNumber(String storeNumber) {
			this.storeNumber = storeNumber;
		}

		public String getStoreState() {
			return storeState;
		}

		public void setStoreState(String storeState) {
			this.storeState = storeState;
		}

		public String getStoreCity() {
			return storeCity;
		}

		public void setStoreCity(String storeCity) {
			this.storeCity = storeCity;
		}

		public String getStorePincode() {
			return storePincode;
		}

		public void setStorePincode(String storePincode) {
			this.storePincode = storePincode;
		}

		public String getBusinessSpocNumber() {
			return businessSpocNumber;
		}

		public void setBusinessSpocNumber(String businessSpocNumber) {
			this.businessSpocNumber = businessSpocNumber;
		}

		/**
		 * Penny-drop result nested inside MerchantDetails. Its two status flags start false, and
		 * only uuid and documents can be set from outside.
		 */
		public class PennyDropDetails implements Serializable {
			private String bankDetailsUuid;
			private String bankAccountHolderName;
			private String bankAccountNumber;
			private String ifsc;
			private String uuid;
			private String kycName;
			private String bankName;
			private boolean nameMatchStatus;
			private boolean pennyDropStatus;
			/**
			 * Typed with Address.Documents, so its elements are the same document type used by
			 * addresses.
			 */
			private ArrayList<Address.Documents> documents;

			public ArrayList<Address.Documents> getDocuments() {
				return documents;
			}

			public void setDocuments(ArrayList<Address.Documents> documents) {
				this.documents = documents;
			}

			public String getBankDetailsUuid() {
				return bankDetailsUuid;
			}

			public String getBankAccountHolderName() {
				return bankAccountHolderName;
			}

			public String getBankName() {
				return bankName;
			}

			public String getBankAccountNumber() {
				return bankAccountNumber;
			}

			public String getIfsc() {
				return ifsc;
			}

			public String getKycName() {
				return kycName;
			}

			public boolean isPennyDropStatus() {
				return pennyDropStatus;
			}

			public boolean isNameMatchStatus() {
				return nameMatchStatus;
			}

			public String getUuid() {
				return uuid;
			}


			public void setUuid(String uuid) {
				this.uuid = uuid;
			}
		}
	}


	/**
	 * Goes through getMerchantDetails, so it returns false rather than throwing when no details
	 * are set. Every outer getter below follows the same path.
	 */
	public boolean isMerchantCallApi() {
		return getMerchantDetails().merchantCallApi;
	}

	/**
	 * Reads the isApplicantAS field.
	 */
	public boolean isAuthorizedSignatory(){ return getMerchantDetails().isApplicantAS; }

	public boolean isMerchantOpenForm(){ return getMerchantDetails().merchantOpenForm; }

	public String getNumberOfYearsInBusiness() {
		return getMerchantDetails().numberOfYearsInBusiness;
	}

	public String getStoreWidth() {
		return getMerchantDetails().storeWidth;
	}

	public String getAverageDailyCustomerWalkins() {
		return getMerchantDetails().averageDailyCustomerWalkins;
	}

	public String getDistanceToNearestBranchBankInKms() {
		return getMerchantDetails().distanceToNearestBranchBankInKms;
	}

	public String getStaffSize() {
		return getMerchantDetails().staffSize;
	}

	public String getComputerPresentAtShop() {
		return getMerchantDetails().computerPresentAtShop;
	}

	public String getPanNumber() {
		return getMerchantDetails().panNumber;
	}

	public String getEntityType(){
		return  getMerchantDetails().entityType;
	}

	/**
	 * Returns the live map. When merchantDetails is null, each call returns a new empty map, so a
	 * put on the result is lost. For example, getRejectedFields().put("pan", "x") followed by
	 * getRejectedFields().size() gives 0.
	 */
	public Map<String, String> getRejectedFields() {
		return getMerchantDetails().rejectedFields;
	}

	/**
	 * Reads vehicleSubType, although the getter is spelled with a lowercase t.
	 */
	public String getVehicleSubtype() {
		return getMerchantDetails().vehicleSubType;
	}

	public String getSolutionTypeLevel2() {
        return getMerchantDetails().solutionTypeLevel2;
    }

	public String getEducationalQualification() {
		return getMerchantDetails().educationalQualification;
	}

	public String getTierType() {
		return getMerchantDetails().tierType;
	}

	public String getVehicleType() {
		return getMerchantDetails().vehicleType;
	}

	public String getVehicleNumber() {
		return getMerchantDetails().vehicleNumber;
	}
	public String getAddressUuid() {
		return getMerchantDetails().addressUuid;
	}

	public String getRelatedBusinessUuid() {
		return getMerchantDetails().relatedBusinessUuid;
	}

	/**
	 * Reads bcaMerchantType, not merchantType.
	 */
	public String getBcaType() {
		return getMerchantDetails().bcaMerchantType;
	}


	public String getWebUrl() {
		return getMerchantDetails().webUrl;
	}

	public String getSocialNetworkUrl() {
		return getMerchantDetails().socialNetworkUrl;
	}

	/**
	 * getMerchantDetails never returns null, so the first branch is always taken. With no details
	 * set, the result is an empty set.
	 */
	public Set<BankDetailsSRO> getSuggestedBanks(){

		return getMerchantDetails() != null ? getMerchantDetails().suggestedBanks : null;
	}

	public String getTotalEmployee() {
		return getMerchantDetails().totalEmployee;
	}

	public String getAvgSalary() {
		return getMerchantDetails().avgSalary;
	}

	/**
	 * Returns null when approverDetails was never assigned, whether or not merchantDetails exists.
	 */
	public ApproverDetails getApproverDetails(){

		return getMerchantDetails() != null ? getMerchantDetails().approverDetails : null;
	}

	public String getSolutionTypeLevel3() {
		return getMerchantDetails().solutionTypeLevel3;
	}

	/**
	 * The fallback object is never stored, so each call with a null field builds another one. For
	 * example, getMerchantDetails().setStoreName("A") followed by
	 * getMerchantDetails().getStoreName() returns null, because the second call reads a different
	 * new object.
	 */
	public MerchantDetails getMerchantDetails() {
		return merchantDetails != null ? merchantDetails : new MerchantDetails();
	}


	/**
	 * Returns the suggestedRelatedBusinesses set, not an address list.
	 */
	public Set<Addresses> getAddresses() {
		return getMerchantDetails() != null ? getMerchantDetails().suggestedRelatedBusinesses : null;
	}

	public ArrayList<Address> getSuggestedBillingAddress() {
		return getMerchantDetails() != null ? getMerchantDetails().suggestedBillingAddress : null;
	}

	public ArrayList<Address> getSuggestedRegisteredAddress() {
		return getMerchantDetails() != null ? getMerchantDetails().suggestedRegisteredAddress : null;
	}

	/**
	 * Reads suggestedBusinessAddresses, which has no initializer, so this can return null even
	 * when the fallback object is used.
	 */
	public ArrayList<Addresses> getRegisteredBusinessAddresses() {
		return getMerchantDetails() != null ? getMerchantDetails().suggestedBusinessAddresses : null;
	}

	/**
	 * message and errorCode are outer fields, read directly without going through
	 * getMerchantDetails.
	 */
	public String getMessage() {
		return message;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getWasVisitDone() {
		return getMerchantDetails().wasVisitDone;
	}

	public String getBasicDetailsDataEntryOk() {
		return getMerchantDetails().basicDetailsDataEntryOk;
	}

	public String getQrCodeMappingOk() {
		return getMerchantDetails().qrCodeMappingOk;
	}

	public String getQrStickerWorkingOk() {
		return getMerchantDetails().qrStickerWorkingOk;
	}

	public String getPaytmAcceptedStickerWorking(){
		return getMerchantDetails().paytmAcceptedStickerWorking;
	}

	public String getPincode() {
		return getMerchantDetails().pincode;
	}

	public String getStreetName() {
		return getMerchantDetails().streetName;
	}

	public String getVehiclePhotoOk() {
		return getMerchantDetails().vehiclePhotoOk;
	}

	public String getQrStickerOk() {
		return getMerchantDetails().qrStickerOk;
	}

	public String getShopFrontPhoto() {
		return getMerchantDetails().shopFrontPhoto;
	}

	public String getMerchantWalletExist() {
		return getMerchantDetails().merchantWalletExist;
	}

	/**
	 * Marked deprecated but still returns recordTypeId as stored.
	 */
	@Deprecated
	public String getRecordTypeId() {
		return getMerchantDetails().recordTypeId;
	}

	public String getSubCategory() {
		return getMerchantDetails().subCategory;
	}

	public String getCategory() {
		return getMerchantDetails().category;
	}

	public String getTinNumber() {
		return getMerchantDetails().tinNumber;
	}

	public String getAlternateNumberOfCustomer(){
		return getMerchantDetails().alternateNumberOfCustomer;
	}
	private String message;
	private String errorCode;

	/**
	 * Null until assigned; this class has no setter for it, and every getter that delegates copes
	 * with null through getMerchantDetails.
	 */
	private MerchantDetails merchantDetails;

	public String getOnboard() {
		return getMerchantDetails().onboard;
	}
	public String getTypeofTransport(){
		return getMerchantDetails().typeofTransport;
	}
	public String getCityOfEnrollment(){
		return getMerchantDetails().cityOfEnrollment;
	}
	/**
	 * Reads the field named state.
	 */
	public String getStateOfEnrollment(){
		return getMerchantDetails().state;
	}
	public String getAreaOfEnrollment(){
		return getMerchantDetails().areaOfEnrollment;
	}

	public String getEmailOfCustomer(){
		return getMerchantDetails().emailOfCustomer;
	}
	public String getFuelType(){return getMerchantDetails().fuelType;}

	public String getMobileNumberOfCustomer(){
		return getMerchantDetails().mobileNumberOfCustomer;	}

	public String getNameOfCustomer(){return getMerchantDetails().nameOfCustomer;}

	public String getQrStickerCode(){return getMerchantDetails().qrStickerCode;}
	public String getShopAddress(){return getMerchantDetails().shopAddress;}

	public String getStage(){
		return getMerchantDetails().stage;
	}
	/**
	 * Reads substage, not the Sub_Stage__c field used by the EDC checks.
	 */
	public String getSubstage(){
		return getMerchantDetails().substage;
	}
	public String getWalletType(){
		return getMerchantDetails().walletType;
	}
	public String getTaxiType(){
		return getMerchantDetails().taxiType;
	}
	public String getAutoType(){
		return getMerchantDetails().autoType;
	}

	/**
	 * Reads languagePreference.
	 */
	public String getLangType(){return getMerchantDetails().languagePreference;}

	/**
	 * Returns the MerchantDetails map, not the one kept by each Addresses entry.
	 */
	public  Map getEditableFields(){
		return  getMerchantDetails().editableFields;
	}
	public String getDemoTransactionId() {
		return getMerchantDetails().demoTransactionId;
	}

	public String getVehicleRegistrationId() {
		return getMerchantDetails().vehicleRegistrationId;
	}

	public String getNameOfOwner() {
		return getMerchantDetails().nameOfOwner;
	}

	public String getMobileNumberOfOwner() {
		return getMerchantDetails().mobileNumberOfOwner;
	}

	public String getNameOfShop() {
		return getMerchantDetails().nameOfShop;
	}

	public String getNameOfBusiness() {
		return getMerchantDetails().nameOfBusiness;
	}

	public String getMarketPlaceEmail() {
		return getMerchantDetails().marketPlaceEmail;
	}

	public String getEdcSim() {
		return getMerchantDetails().edcSim;
	}

	public String getLatitudeOfShopVehicle() {
		return getMerchantDetails().latitudeOfShopVehicle;
	}

	public String getLongitudeOfShopVehicle() {
		return getMerchantDetails().longitudeOfShopVehicle;
	}

	public String getLatitudeOfStickerPhoto() {
		return getMerchantDetails().latitudeOfStickerPhoto;
	}

	public String getLongitudeOfStickerPhoto() {
		return getMerchantDetails().longitudeOfStickerPhoto;
	}

	public String getId() {
		return getMerchantDetails().id;
	}

	public String getGstin() {
		return getMerchantDetails().gstin;
	}

	/**
	 * May return null; see questionAnswerList.
	 */
	public ArrayList<QuestionAnswers> getQuestionAnswerList() {
		return getMerchantDetails().questionAnswerList;
	}

	public String getResellerPortal() {
		return getMerchantDetails().resellerPortal;
	}

	public String getResellerService() {
		return getMerchantDetails().resellerService;
	}

	public String getOwnerDob() {
		return getMerchantDetails().ownerDob;
	}

	public String getMarketPlaceSegment() {
		return getMerchantDetails().marketPlaceSegment;
	}

	/**
	 * Reads marketPlaceSugSegment.
	 */
	public String getMarketPlaceSubSegment() {
		return getMerchantDetails().marketPlaceSugSegment;
	}

	/**
	 * Returns false both when the flag is unset and when no details exist.
	 */
	public boolean getBusinessAppliedForGst(){
		return getMerchantDetails().businessAppliedForGst;
	}

	/**
	 * Reads turnoverbelowTaxableLimitAsGstAct.
	 */
	public boolean getTurnOverBelowTaxableLimitAsGuest(){
		return getMerchantDetails().turnoverbelowTaxableLimitAsGstAct;
	}

	public String getGstExemptedCategory(){
		return getMerchantDetails().gstExemptedCategory;
	}

	public String getEmail(){
		return getMerchantDetails().email;
	}

	public String getPrimaryContact(){
		return getMerchantDetails().primaryContact;
	}

	/**
	 * The flat registered-address strings are separate fields from the suggestedRegisteredAddress
	 * list, and nothing here keeps the two in step.
	 */
	public String getRegisteredAddressLine1(){
		return getMerchantDetails().registeredAddressLine1;
	}

	public String getRegisteredAddressLine2(){
		return getMerchantDetails().registeredAddressLine2;
	}

	public String getRegisteredAddressLine3(){
		return getMerchantDetails().registeredAddressLine3;
	}

	public String getRegisteredAddressState(){
		return getMerchantDetails().registeredAddressState;
	}

	public String getRegisteredAddressCity(){
		return getMerchantDetails().registeredAddressCity;
	}

	public String getRegisteredAddressPincode(){
		return getMerchantDetails().registeredAddressPincode;
	}

	public String getRegisteredAddressUUID(){
		return getMerchantDetails().registeredAddressUUID;
	}

	/**
	 * The flat billing-address strings are likewise independent of suggestedBillingAddress.
	 */
	public String getBillingAddressLine1(){
		return getMerchantDetails().billingAddressLine1;
	}

	public String getBillingAddressLine2(){
		return getMerchantDetails().billingAddressLine2;
	}

	public String getBillingAddressLine3(){
		return getMerchantDetails().billingAddressLine3;
	}

	public String getBillingAddressState(){
		return getMerchantDetails().billingAddressState;
	}

	public String getBillingAddressCity(){
		return getMerchantDetails().billingAddressCity;
	}

	public String getBillingAddressPincode(){
		return getMerchantDetails().billingAddressPincode;
	}

	public String getBillingAdressUUID(){
		return getMerchantDetails().billingAdressUUID;
	}

	/**
	 * Like the other boolean getters, this returns false when no details are set.
	 */
	public boolean isBusinessProofNotRequired(){
		return getMerchantDetails().businessProofNotRequired;
	}

	public boolean isSmallMerchantDeclaration(){
		return getMerchantDetails().smallMerchantDeclaration;
	}

	/**
	 * Reads qrCodeId, which is separate from qrStickerCode.
	 */
	public String getQRCodeId(){
		return getMerchantDetails().qrCodeId;
	}

	public String getBrandName(){
		return getMerchantDetails().brandName;
	}

	/**
	 * Returns brandCode as stored, with the same null fallback as the getters above.
	 */
	public String getBrandCode(){
		return getMerchantDetails().brandCode;
	}

}
