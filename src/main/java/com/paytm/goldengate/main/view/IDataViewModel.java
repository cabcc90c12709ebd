package com.paytm.goldengate.main.view;

//Marker class for data observed by a GGBaseViewModal
public class IDataViewModel {
}
