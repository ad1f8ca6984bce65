package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Keeps one value per name in the phone's record store.
 */
public final class Storage {

	public static void save(String name, String value){
		try{
			RecordStore rs = RecordStore.openRecordStore(name, true);
			byte []data = value.getBytes();
			if(rs.getNumRecords() == 0)
				rs.addRecord(data, 0, data.length);
			else
				rs.setRecord(1, data, 0, data.length);
			rs.closeRecordStore();
		}catch(RecordStoreException e){
			e.printStackTrace();
		}
	}

}//class
