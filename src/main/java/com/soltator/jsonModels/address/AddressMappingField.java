package com.soltator.jsonModels.address;

/** The address parts a form field can hold (Field.mapping). */
public enum AddressMappingField {
    NAME, STREET, STREET2, CITY, STATE, POSTAL_CODE, COUNTRY_CODE, EMAIL_ADDRESS, PHONE_NUMBER
}
