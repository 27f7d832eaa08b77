/*
 * Static helper that calls toString on a non-null object and discards the result.
 */
package torrivo.reza.elsa;

public final class ToStringIfNotNullHelper {

    private ToStringIfNotNullHelper() {

    }

    @SuppressWarnings("ConstantConditions")
    public static void toStringIfNotNull(Object obj) {
        if (obj != null) {
            obj.toString();
        }
    }

}
