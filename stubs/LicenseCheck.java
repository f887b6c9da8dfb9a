/*
 * STAND-IN for the client of the two-yuan SMS payment, a billing service that is not rebuilt here.
 * It sends nothing and always answers unpaid, so the game shows its send-failed screens. Nothing
 * in the game, its settings or its start sets paid: only the tests do.
 */
public final class LicenseCheck {
    static boolean paid = false;

    public static boolean check(String code) {
        return paid;
    }
}
