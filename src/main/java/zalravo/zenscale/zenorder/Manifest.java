package zalravo.zenscale.zenorder;

public final class Manifest
{
    public static final class permission
    {
        /**
         * Full permission name, prefixed by the app package; changing the package means changing
         * this.
         */
        public static final String C2D_MESSAGE="zalravo.zenscale.zenorder.permission.C2D_MESSAGE";
    }
}
