/*
 * Stand-in for the device's hardware keystore with key attestation: a JCA provider named
 * "AndroidKeyStore" that the example and the tests install as a device has it. Keys live in memory.
 * KeyPairGenerator "EC" takes a KeyGenParameterSpec and stores the key under its alias with a
 * certificate chain (leaf first, then a stand-in attestation root); the leaf holds the key's public
 * key and, in the key attestation extension, the spec's attestation challenge.
 */
package standins;

import android.security.keystore.KeyGenParameterSpec;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Enumerated;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class AndroidKeyStoreStandIn extends Provider {

    /** The key attestation extension's object identifier. */
    public static final String ATTESTATION_OID = "1.3.6.1.4.1.11129.2.1.17";

    private static final Map<String, Entry> ENTRIES = new ConcurrentHashMap<>();
    private static final AtomicLong SERIALS = new AtomicLong(1);
    private static KeyPair root;
    private static Certificate rootCertificate;

    private static final class Entry {
        final PrivateKey key;
        final Certificate[] chain;

        Entry(PrivateKey key, Certificate[] chain) {
            this.key = key;
            this.chain = chain;
        }
    }

    public AndroidKeyStoreStandIn() {
        super("AndroidKeyStore", "1.0", "In-memory stand-in for the device's attesting keystore");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyPairGenerator.EC", Generator.class.getName());
    }

    /** Installs an empty keystore in place of any earlier one. */
    public static synchronized void install() {
        ENTRIES.clear();
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"));
            root = generator.generateKeyPair();
            rootCertificate = certificate(new X500Name("CN=Stand-in attestation root"), root.getPublic(), root.getPrivate(), null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new AndroidKeyStoreStandIn());
    }

    /** An X.509 certificate for publicKey signed by issuerKey under the root's name. */
    private static Certificate certificate(X500Name subject, PublicKey publicKey, PrivateKey issuerKey, byte[] challenge) throws Exception {
        AlgorithmIdentifier algorithm = new AlgorithmIdentifier(X9ObjectIdentifiers.ecdsa_with_SHA256);
        V3TBSCertificateGenerator tbs = new V3TBSCertificateGenerator();
        long now = System.currentTimeMillis();
        tbs.setSerialNumber(new ASN1Integer(SERIALS.getAndIncrement()));
        tbs.setIssuer(new X500Name("CN=Stand-in attestation root"));
        tbs.setSubject(subject);
        tbs.setStartDate(new Time(new Date(now - 60_000)));
        tbs.setEndDate(new Time(new Date(now + 365L * 24 * 3600 * 1000)));
        tbs.setSignature(algorithm);
        tbs.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(publicKey.getEncoded()));
        if (challenge != null) {
            // KeyDescription: versions and security levels, then the challenge, an empty unique id
            // and empty authorization lists.
            DERSequence description = new DERSequence(new ASN1Encodable[] {
                    new ASN1Integer(3), new ASN1Enumerated(1), new ASN1Integer(4), new ASN1Enumerated(1),
                    new DEROctetString(challenge), new DEROctetString(new byte[0]),
                    new DERSequence(), new DERSequence() });
            tbs.setExtensions(new Extensions(new Extension(new ASN1ObjectIdentifier(ATTESTATION_OID), false,
                    new DEROctetString(description))));
        }
        TBSCertificate tbsCertificate = tbs.generateTBSCertificate();
        Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initSign(issuerKey);
        signature.update(tbsCertificate.getEncoded());
        DERSequence certificate = new DERSequence(new ASN1Encodable[] {
                tbsCertificate, algorithm, new DERBitString(signature.sign()) });
        return CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(certificate.getEncoded()));
    }

    public static final class Generator extends KeyPairGeneratorSpi {
        private KeyGenParameterSpec spec;

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyGenParameterSpec)) {
                throw new InvalidAlgorithmParameterException("KeyGenParameterSpec required");
            }
            spec = (KeyGenParameterSpec) params;
        }

        @Override
        public void initialize(int keysize, SecureRandom random) {
            throw new UnsupportedOperationException("KeyGenParameterSpec required");
        }

        @Override
        public KeyPair generateKeyPair() {
            if (spec == null) {
                throw new IllegalStateException("not initialized");
            }
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
                AlgorithmParameterSpec curve = spec.getAlgorithmParameterSpec();
                generator.initialize(curve != null ? curve : new ECGenParameterSpec("secp256r1"));
                KeyPair pair = generator.generateKeyPair();
                Certificate leaf = certificate(new X500Name("CN=Android Keystore Key"), pair.getPublic(),
                        root.getPrivate(), spec.getAttestationChallenge());
                ENTRIES.put(spec.getKeystoreAlias(), new Entry(pair.getPrivate(), new Certificate[] { leaf, rootCertificate }));
                return pair;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            Entry entry = ENTRIES.get(alias);
            // The software EC private key is returned as is, so getEncoded() gives its bytes; a
            // key from the device's AndroidKeyStore gives null there.
            return entry == null ? null : entry.key;
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            Entry entry = ENTRIES.get(alias);
            return entry == null ? null : entry.chain.clone();
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            Entry entry = ENTRIES.get(alias);
            return entry == null ? null : entry.chain[0];
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            // Always null in this stub, unlike the device keystore, which gives the date the entry
            // was created.
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // Importing a key throws in this stub, while the device keystore accepts a private key
            // with its chain here.
            throw new UnsupportedOperationException("keys are made by the keystore");
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException("keys are made by the keystore");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            // Throws in this stub, while the device keystore can hold trusted certificate entries;
            // engineIsCertificateEntry is likewise always false.
            throw new UnsupportedOperationException("keys are made by the keystore");
        }

        @Override
        public void engineDeleteEntry(String alias) {
            ENTRIES.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(ENTRIES.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return ENTRIES.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return ENTRIES.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return ENTRIES.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            for (Map.Entry<String, Entry> entry : ENTRIES.entrySet()) {
                if (entry.getValue().chain[0].equals(cert)) {
                    return entry.getKey();
                }
            }
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException("the keystore is not stored");
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }
}
