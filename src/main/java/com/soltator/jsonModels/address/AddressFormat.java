package com.soltator.jsonModels.address;

import java.io.Serializable;

/** How a country's addresses are written. */
public class AddressFormat implements Serializable {
}
