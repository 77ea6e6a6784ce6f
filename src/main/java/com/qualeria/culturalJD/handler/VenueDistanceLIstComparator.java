package com.qualeria.culturalJD.handler;

import com.qualeria.culturalJD.object.VenueDetailInfor;

import java.math.BigDecimal;
import java.util.Comparator;

public class VenueDistanceLIstComparator implements Comparator<VenueDetailInfor>{

	@Override
	public int compare(VenueDetailInfor venueInfor1, VenueDetailInfor venueInfor2) {
		
		// Only strings with a decimal point count as numbers. For example, "12" makes the pair
		// compare equal.
		if (isDouble(venueInfor1.getDistance()) && isDouble(venueInfor2.getDistance()))
		{
			BigDecimal one = new BigDecimal(venueInfor1.getDistance());
			BigDecimal two = new BigDecimal(venueInfor2.getDistance());
			
			// Only the whole part is compared, so "1.2" and "1.9" both count as 1. Any pair where
			// the first is smaller returns -1, and equal whole parts return 0.
			if(one.intValue() > two.intValue())
			{
				return 1;
			}
			else
			{
				return one.intValue() < two.intValue() ? -1 : 0;
			}
		}
		else
		{
			return 0;
		}
	}

	private boolean isDouble(String strValue) {  
        try {  
            Double.parseDouble(strValue);  
            if (strValue.contains("."))  
                return true;  
            return false;  
        } catch (NumberFormatException e) {  
            return false;  
        }  
    }
}
