#!/usr/bin/env python3
"""Does the Android steps that Maven has no plugin for, at generate-sources.

Unpacks the AARs that copy-dependencies put in TARGET/aars/main (the app's) and TARGET/aars/test
(the app's and the tests'): each one's classes go into TARGET/classes, or TARGET/test-classes for
the tests' own, and its res folder is handed to Debian's aapt, which writes R for the app and every
library into TARGET/generated-sources/r and the compiled resources and assets into
TARGET/resources.ap_ (Robolectric reads them from there).
The slidinguppanel classes still name the old support library; their names are rewritten to the
androidx classes that replaced them.
Usage: python3 build/android.py TARGET
"""
import os
import re
import shutil
import struct
import subprocess
import sys
import zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
SUPPORT_TO_ANDROIDX = [
    (b'android/support/v4/view/', b'androidx/core/view/'),
    (b'android/support/v4/widget/', b'androidx/core/widget/'),
    (b'android/support/v7/widget/RecyclerView', b'androidx/recyclerview/widget/RecyclerView'),
]
# Bytes each constant-pool tag other than Utf8 (1) takes, tag included.
CONSTANT_SIZES = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3,
                  17: 5, 18: 5, 19: 3, 20: 3}


def jetify(data):
    """Rewrites the support-library names in a class file's Utf8 constants."""
    count = struct.unpack('>H', data[8:10])[0]
    out, i, index = bytearray(data[:10]), 10, 1
    while index < count:
        tag = data[i]
        if tag == 1:
            length = struct.unpack('>H', data[i + 1:i + 3])[0]
            text = data[i + 3:i + 3 + length]
            for old, new in SUPPORT_TO_ANDROIDX:
                text = text.replace(old, new)
            out += b'\x01' + struct.pack('>H', len(text)) + text
            i += 3 + length
        else:
            out += data[i:i + CONSTANT_SIZES[tag]]
            i += CONSTANT_SIZES[tag]
            index += tag in (5, 6)  # longs and doubles take two slots
        index += 1
    return bytes(out + data[i:])


def unpack(aar, folder, classes):
    """Unzips an AAR into folder and its jars' classes into classes; returns its package."""
    shutil.rmtree(folder, ignore_errors=True)
    with zipfile.ZipFile(aar) as archive:
        archive.extractall(folder)
    jars = [os.path.join(folder, 'classes.jar')]
    libs = os.path.join(folder, 'libs')
    if os.path.isdir(libs):
        jars += [os.path.join(libs, name) for name in os.listdir(libs) if name.endswith('.jar')]
    for jar in filter(os.path.exists, jars):
        with zipfile.ZipFile(jar) as archive:
            for entry in archive.infolist():
                if not entry.filename.endswith('.class'):
                    continue
                data = archive.read(entry)
                if b'android/support/' in data:
                    data = jetify(data)
                path = os.path.join(classes, entry.filename)
                os.makedirs(os.path.dirname(path), exist_ok=True)
                with open(path, 'wb') as f:
                    f.write(data)
    with open(os.path.join(folder, 'AndroidManifest.xml'), encoding='utf-8') as f:
        return re.search(r'package="([^"]+)"', f.read()).group(1)


def fix_ids(res):
    """aapt v1 takes no <id name="x"/> in values; it takes <item type="id" name="x"/>."""
    for root, _, names in os.walk(res):
        for name in names:
            if root.split(os.sep)[-1].startswith('values') and name.endswith('.xml'):
                path = os.path.join(root, name)
                with open(path, encoding='utf-8') as f:
                    text = f.read()
                fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                if fixed != text:
                    with open(path, 'w', encoding='utf-8') as f:
                        f.write(fixed)


def main(target):
    main_dir, test_dir = os.path.join(target, 'aars', 'main'), os.path.join(target, 'aars', 'test')
    main_aars = sorted(n for n in os.listdir(main_dir) if n.endswith('.aar'))
    test_aars = sorted(n for n in os.listdir(test_dir) if n.endswith('.aar') and n not in main_aars)
    res_dirs, packages = [], []
    for name in main_aars:
        folder = os.path.join(target, 'aars', 'unpacked', name[:-4])
        package = unpack(os.path.join(main_dir, name), folder, os.path.join(target, 'classes'))
        res = os.path.join(folder, 'res')
        if os.path.isdir(res) and os.listdir(res):
            fix_ids(res)
            res_dirs += ['-S', res]
            packages.append(package)
    for name in test_aars:
        unpack(os.path.join(test_dir, name), os.path.join(target, 'aars', 'unpacked', name[:-4]),
               os.path.join(target, 'test-classes'))
    r_dir = os.path.join(target, 'generated-sources', 'r')
    os.makedirs(r_dir, exist_ok=True)
    subprocess.run(['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
                    '-M', 'src/main/AndroidManifest.xml', '-I', FRAMEWORK, '-S', 'src/main/res',
                    *res_dirs, '-A', 'src/main/assets', '--extra-packages', ':'.join(packages),
                    '-J', r_dir, '-F', os.path.join(target, 'resources.ap_')], check=True)


if __name__ == '__main__':
    main(sys.argv[1])
