/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.ixladex.frgment;

class MyAlertDialogFragment {
}
