/*
 * Serves slide media under SlideBase.AUTHORITY, the authority in SlideBase's content URI.
 */
package dordalor.whoppingdiggers.SD;

import com.android.vending.expansion.zipfile.APEZProvider;

public class ZipProvider extends APEZProvider
{
    /**
     * @inheritDoc
     */
    @Override
    public String getAuthority()
    {
    	return SlideBase.AUTHORITY;
    }
}
