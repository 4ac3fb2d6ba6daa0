/*
 * Its one callback carries only the picked company's id, as a String.
 */
package host;

/**
 * A screen showing a profile that follows the company the user picks on it.
 */
public interface ProfileHost {
    void onCompanyChanged(String companyId);
}
