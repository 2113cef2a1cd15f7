/*
 * Keeps a phone number, its verify code and a verified flag in wt_phone_num_verify.dat,
 * DES-encrypted with a key derived from the device id. save writes the three values with
 * DataOutputStream, encrypts the bytes in place and writes them out. load reads the whole file,
 * decrypts it and reads the values back in the same order. verify and reload clear the in-memory
 * values before calling load.
 */
package unnamed;

import com.evtanix.security.DESEngine;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// phone number verifier backed by an encrypted share file
public class PhoneNumberVerifier {
    private DESEngine cipher;         // cipher for encryption
    private Context context;

    private String phoneNumber;     // verified phone number
    private String verifyCode;      // verify code corresponding to the phone number
    private Boolean verified = false;    // verification result

    public PhoneNumberVerifier(Context context) {
        // getDeviceId can return null on devices without telephony; the fixed id below then keys
        // the cipher, so all such devices share one key.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId();
        // deviceId is null when there's no cellphone module, use fix deviceId instead
        if (deviceId == null)
            deviceId = "861999008959836";
        // The key is the device id's bytes in the platform default charset, so a file only
        // decrypts correctly under the same device id.
        cipher = new DESEngine(deviceId.getBytes());
        this.context = context;
    }

    // getter method for phone number
    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    // save data to encrypted share file
    public void save(String phoneNumber, String verifyCode, Boolean verified) {
        // Nothing is written when either string is null; any failure while writing, including
        // unboxing a null verified, is swallowed by the empty catch.
        if (phoneNumber == null || verifyCode == null) {
            return;
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);

        try {
            dataOutputStream.writeUTF(phoneNumber);
            dataOutputStream.writeUTF(verifyCode);
            dataOutputStream.writeBoolean(verified);

            byte[] data = byteArrayOutputStream.toByteArray();
            cipher.RunDes(data, 0, data.length, true);

            OutputStream outputStream = CryptoUtils.openOutput(this.context, "wt_phone_num_verify.dat");
            DataOutputStream dos = new DataOutputStream(outputStream);
            dos.write(data);

            if (outputStream != null)
                outputStream.close();
        } catch (Exception e) {

        } finally {

            try {
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
                if (dataOutputStream != null) {
                    dataOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    // load data from encrypted share file
    public void load() {
        // read phone number and verify code into byte array
        InputStream inputStream = null;
        byte[] data = null;
        try {
            inputStream = CryptoUtils.openInput(context, "wt_phone_num_verify.dat");
            if (inputStream == null)
                return;
            ByteArrayOutputStream byteArrayOutputStream1 = new ByteArrayOutputStream();
            // Reads one byte at a time until end of stream, collecting the whole file before
            // decrypting.
            for (int value = inputStream.read(); value != -1; value = inputStream.read()) {
                byteArrayOutputStream1.write(value);
            }

            data = byteArrayOutputStream1.toByteArray();
            cipher.RunDes(data, 0, data.length, false);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // convert from byte array to String
        if (data != null) {

            try {
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
                DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);

                // Fields are assigned one at a time, so a truncated or garbled buffer can leave
                // phoneNumber set while verifyCode stays null, which makes verify's comparison
                // fail.
                this.phoneNumber = dataInputStream.readUTF();
                this.verifyCode = dataInputStream.readUTF();
                this.verified = dataInputStream.readBoolean();

                dataInputStream.close();
                byteArrayInputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    // verify using phone number and verify code
    public Boolean verify(String phoneNumber, String verifyCode) {
        // Null or empty inputs return false at once, without touching the stored state.
        if (phoneNumber == null || "".equals(phoneNumber))
            return false;
        if (verifyCode == null || "".equals(verifyCode))
            return false;

        // Clearing first keeps values from an earlier load from matching when the file is now
        // missing or unreadable.
        verified = false;
        this.phoneNumber = null;
        this.verifyCode = null;

        load();
        if (this.phoneNumber != null
                && phoneNumber.equals(this.phoneNumber)
                && this.verifyCode != null
                && verifyCode.equals(this.verifyCode)) {

            verified = true;

            // The matching pair is written back with the flag true, so a later reload returns
            // true.
            save(phoneNumber, verifyCode, true);
        }

        return verified;
    }

    // reload verify data from share file, return verify result
    public Boolean reload() {
        // Returns the flag stored in the file, or false when there is no readable record.
        verified = false;
        this.phoneNumber = null;
        this.verifyCode = null;
        load();
        return verified;
    }

    // does verified data stored in share file
    public Boolean hasStoredData() {
        Boolean exists = false;
        // Checks existence by file name only, without the Context used for reading and writing.
        exists = CryptoUtils.exists("wt_phone_num_verify.dat");
        return exists;
    }
}
