package com.pelverix.android.push2;

/**
 * The types of push messages.
 * 
 */
public enum PushMessageType
{
    TEST_DEVICE_TOKEN(0),
    
    // Challenge notifications
    CHALLENGE_INVITE(100),
    CHALLENGE_OVER(101),
    
    // Buddy notifications
    BUDDY_REQUEST(200),
    BUDDY_REQUEST_APPROVED(201),

    /**
     * fromCode returns this fallback for any code that matches no other constant.
     */
    UNSUPPORTED(Integer.MAX_VALUE);
    
    private final int code;
    
    private PushMessageType(int code)
    {
        this.code = code;
    }
    
    /**
     * Return the type for the matching data code.
     * @param code The data code to match.
     * @return The matching push message type.
     */
    public static PushMessageType fromCode(int code)
    {
        PushMessageType ret = null;
        
        PushMessageType[] values = values();
        int valueCount = values.length;
        // This is a linear scan that stops at the first match, so codes must stay unique or the
        // earlier constant wins.
        for (int i = 0; i < valueCount; i++)
        {
            if (values[i].code == code)
            {
                ret = values[i];
                break;
            }
        }
        
        if (ret == null)
        {
            ret = UNSUPPORTED;
        }
        
        return ret;
    }
}
