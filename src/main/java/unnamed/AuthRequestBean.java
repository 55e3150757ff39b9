package unnamed;

/**
 * The programme an order or auth request is made for; the same fields as ProgramInfo.
 */
public class AuthRequestBean extends ProgramInfo {
}
