/*
 * Round-trips one file through the DRM classes with no temporary files. main reads the file into
 * memory and sets up a WDSCrypt31 that writes the encrypted document into one in-memory buffer. A
 * WDSDeCryptAllType then reads that buffer and writes the decrypted bytes into a second buffer.
 * Each stage runs only when IsValidParams returns RTN_SUCCESS, and the last line compares the
 * second buffer with the bytes first read.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import com.talsara.macrypt.ICode;
import com.talsara.macrypt.IDSCrypt;
import com.talsara.macrypt.WDSCrypt31;
import com.talsara.macrypt.WDSDeCryptAllType;

/**
 * Encrypts a file as a 3.1 stream document with WDSCrypt31, decrypts it with WDSDeCryptAllType and
 * prints the result codes and whether the bytes came back. Run from the project root, with the
 * DRM server (or the stand-in) on the ports of TalsaRaDrmInfo.dat_31_st.
 */
public class EncryptDecrypt {
	public static void main(String[] args) throws Exception {
		// With no argument the relative path README.md is resolved against the working directory,
		// so the run depends on where it is started.
		Path file = Path.of(args.length > 0 ? args[0] : "README.md");
		byte[] original = Files.readAllBytes(file);

		WDSCrypt31 enc = new WDSCrypt31(IDSCrypt.OPR_ENC_STREAM);
		ByteArrayOutputStream document = new ByteArrayOutputStream();
		// The encryptor reads the plaintext through its own FileInputStream; the bytes in original
		// are used only for plFileSize and the final comparison.
		enc.DS31.pfInputStream = new FileInputStream(file.toFile());
		enc.DS31.pfOutputStream = document;
		enc.DS31.plFileSize = original.length;
		enc.DS31.pstrSourceFilePath = file.getFileName().toString();
		enc.DS31.pstrPropFile = "TalsaRaDrmInfo.dat_31_st";
		enc.DS31.pstrUserId = "kim";
		enc.DS31.pstrDocOwnerId = "kim";
		enc.DS31.pstrUserName = "Kim Minsu";
		enc.DS31.pstrCompanyId = "C001";
		enc.DS31.pstrCompanyName = "Talsara";
		enc.DS31.pstrDocId = "D001";
		enc.DS31.pstrDocTitle = file.getFileName().toString();
		enc.DS31.pstrDocGrade = "1";
		enc.DS31.pstrDocGradeName = "secret";
		enc.DS31.pstrDocValidPeriod = "0";
		enc.DS31.pstrDocExchangePolicy = "0";
		enc.DS31.pstrEncryptedBy = "0";
		// The remaining text fields are set to the empty string by reflection on their public
		// field names; getField throws if a name is absent from the DS31 object, and that ends
		// main.
		for (String s : new String[] { "pstrGroupId", "pstrGroupName", "pstrPositionId", "pstrPositionName",
				"pstrUserIp", "pstrSeverOrgin", "pstrDocLogServer", "pstrOrgRequestName",
				"pstrOrgRequestDept", "pstrOrgReason", "pstrPgCode", "pstrDrmServerIp" }) {
			enc.DS31.getClass().getField(s).set(enc.DS31, "");
		}
		String valid = enc.IsValidParams(IDSCrypt.OPR_ENC_STREAM);
		// The -1 marks encryption that was skipped because validation failed; it is not a value
		// returned by iEncrypt.
		int iEnc = valid.equals(ICode.RTN_SUCCESS) ? enc.iEncrypt() : -1;
		System.out.println("WDSCrypt31 IsValidParams=" + valid + " iEncrypt=" + iEnc
				+ " document bytes=" + document.size());

		WDSDeCryptAllType dec = new WDSDeCryptAllType();
		ByteArrayOutputStream plain = new ByteArrayOutputStream();
		dec.fInputStream = new ByteArrayInputStream(document.toByteArray());
		dec.setfOutputStream(plain);
		dec.sAssignedEncFileName = file.getFileName().toString();
		// The decryptor is given the encrypted document's length, which is not the original file's
		// length.
		dec.lFileSize = document.size();
		dec.sPropFile = "TalsaRaDrmInfo.dat_31_st";
		dec.sUserId = "kim";
		valid = dec.IsValidParams(IDSCrypt.OPR_DEC_ALL_TYPE);
		// As with encryption, -1 means iDecrypt was never called.
		int iDec = valid.equals(ICode.RTN_SUCCESS) ? dec.iDecrypt() : -1;
		System.out.println("WDSDeCryptAllType IsValidParams=" + valid + " iDecrypt=" + iDec);
		// This prints true only when every byte matches, so a run whose encryption was skipped
		// prints false.
		System.out.println("bytes came back: " + Arrays.equals(original, plain.toByteArray()));
	}
}
