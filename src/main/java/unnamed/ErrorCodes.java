package unnamed;

public class ErrorCodes extends MathUtils
{
    public static int BASE_ERROR_CODE = 1800000000;
    
    
    
    
    
    // Combines the base code, the request id (in thousands) and the error code.
    public static int buildErrorCode(int iRequestID, int iErrCode)
    {
        // Request 12 with error 34 gives 1800012034. Errors from 1000 up overlap the request part.
        return BASE_ERROR_CODE + iRequestID * 1000 + iErrCode;
    }
    
}
