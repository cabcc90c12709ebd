/*
 * Converts remerchant data entities into parcelable view models by copying fields one for one. It
 * works downward from the merchant detail to each business solution and then to that solution's
 * address. The public method is the entry point, and the two private helpers build the nested
 * objects. Nested parts that are null are skipped, not mapped, so the matching view-model field
 * keeps its null default.
 */
package com.paytm.goldengate.remerchant.view.mapper;

import com.paytm.goldengate.remerchant.data.model.AddressDetailEntity;
import com.paytm.goldengate.remerchant.data.model.BusinessSolutionDetailEntity;
import com.paytm.goldengate.remerchant.data.model.ReMarchantDetailEntity;
import com.paytm.goldengate.remerchant.view.model.AddressDetailViewModel;
import com.paytm.goldengate.remerchant.view.model.BusinessSolutionDetailViewModel;
import com.paytm.goldengate.remerchant.view.model.ReMarchantDetailViewModel;

import java.util.LinkedHashMap;
import java.util.Map;

public class ReMerchantEntityToViewModelMapper {
    /**
     * The entity must be non-null, since its getters are called at once. The solution map is
     * rebuilt with the same keys in the entity map's iteration order.
     */
    public ReMarchantDetailViewModel mapReMerchantDetailEntityToViewModel(ReMarchantDetailEntity reMarchantDetailEntity){
        ReMarchantDetailViewModel reMarchantDetailViewModel = new ReMarchantDetailViewModel();
        reMarchantDetailViewModel.setAgentName(reMarchantDetailEntity.getAgentName());
        reMarchantDetailViewModel.setCustId(reMarchantDetailEntity.getCustId());
        reMarchantDetailViewModel.setDisplayMessage(reMarchantDetailEntity.getDisplayMessage());
        reMarchantDetailViewModel.setKyc(reMarchantDetailEntity.isKyc());
        reMarchantDetailViewModel.setLocationValidationDistance(reMarchantDetailEntity.getLocationValidationDistance());
        reMarchantDetailViewModel.setMerchantName(reMarchantDetailEntity.getMerchantName());
        reMarchantDetailViewModel.setRefId(reMarchantDetailEntity.getRefId());
        reMarchantDetailViewModel.setStatusCode(reMarchantDetailEntity.getStatusCode());
        reMarchantDetailViewModel.setMobile(reMarchantDetailEntity.getMobile());
        // LinkedHashMap keeps insertion order. Entity keys iterated as "A" then "B" come out as
        // "A" then "B".
        LinkedHashMap<String,BusinessSolutionDetailViewModel> linkedHashMap =new LinkedHashMap<>();
        // When the entity map is null, setSolAddrMap is never called and solAddrMap stays null,
        // which parcels as the absent flag. An empty entity map gives an empty LinkedHashMap.
        if(reMarchantDetailEntity.getSolutionAddressMap()!=null){
            for(Map.Entry<String,BusinessSolutionDetailEntity> entry :reMarchantDetailEntity.getSolutionAddressMap().entrySet()){
                // Each value is dereferenced in the helper, so a null value in the entity map
                // throws NullPointerException.
                BusinessSolutionDetailViewModel businessSolutionDetailViewModel = mapBusinessSolutionEntityToViewModel(entry.getValue());
                linkedHashMap.put(entry.getKey(),businessSolutionDetailViewModel);
            }
            reMarchantDetailViewModel.setSolAddrMap(linkedHashMap);
        }
        return reMarchantDetailViewModel;
    }
    private BusinessSolutionDetailViewModel mapBusinessSolutionEntityToViewModel(BusinessSolutionDetailEntity businessSolutionDetailEntity){
        BusinessSolutionDetailViewModel businessSolutionDetailViewModel = new BusinessSolutionDetailViewModel();
        // With no address detail, the view model's address stays null.
        if(businessSolutionDetailEntity.getAddressDetail()!=null){
            businessSolutionDetailViewModel.setAddress(mapAddressDetailEntityToViewModel(businessSolutionDetailEntity.getAddressDetail()));
        }
        // businessSolutionKey and locationDistance are not copied here, so they keep their
        // defaults, null and 0.
        businessSolutionDetailViewModel.setDisplayName(businessSolutionDetailEntity.getDisplayName());
        businessSolutionDetailViewModel.setShopId(businessSolutionDetailEntity.getShopId());
        businessSolutionDetailViewModel.setSolutionSubType(businessSolutionDetailEntity.getSolutionSubType());
        return businessSolutionDetailViewModel;
    }
    /**
     * Copies all twelve address fields as they are, with no conversion or validation.
     */
    private AddressDetailViewModel mapAddressDetailEntityToViewModel(AddressDetailEntity addressDetailEntity){
        AddressDetailViewModel addressDetailViewModel = new AddressDetailViewModel();
        addressDetailViewModel.setCity(addressDetailEntity.getCity());
        addressDetailViewModel.setLine1(addressDetailEntity.getLine1());
        addressDetailViewModel.setLine2(addressDetailEntity.getLine2());
        addressDetailViewModel.setLine3(addressDetailEntity.getLine3());
        addressDetailViewModel.setLatitude(addressDetailEntity.getLatitude());
        addressDetailViewModel.setLongitude(addressDetailEntity.getLongitude());
        addressDetailViewModel.setPincode(addressDetailEntity.getPincode());
        addressDetailViewModel.setState(addressDetailEntity.getState());
        addressDetailViewModel.setRefId(addressDetailEntity.getRefId());
        addressDetailViewModel.setAddressSubType(addressDetailEntity.getAddressSubType());
        addressDetailViewModel.setAddressType(addressDetailEntity.getAddressType());
        addressDetailViewModel.setStatusCode(addressDetailEntity.getStatusCode());
        return addressDetailViewModel;

    }
}
