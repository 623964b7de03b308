#!/usr/bin/env python3
"""Builds target/resources.ap_, the resource APK that Robolectric loads.

Class R (hand-merged, the source of every id) uses two package bytes: src/main/res-base holds the
few 0x7f resources and is built with aapt; src/main/res holds the 0x60 ones and is built with aapt2.
Each 0x60 resource is pinned to the value R.java (or unnamed/Resources.java) gives its name through
a public.xml written here; merge_arsc.py then joins both tables into one APK."""
import os, re, subprocess, sys, xml.etree.ElementTree as ET

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
PACKAGE = 'com.tmall.wireless.scanner'
MANIFEST = 'src/main/AndroidManifest.xml'
T = 'target/res-build'


def r_values():
    values = {}
    for path, pattern in (('src/main/java/com/tmall/wireless/scanner/R.java', r'public static final class (\w+) \{'),
                          ('src/main/java/unnamed/Resources.java', r'public static final class (\w+) \{')):
        kind = None
        for line in open(path, encoding='utf-8'):
            m = re.search(pattern, line)
            if m:
                kind = {'ViewIds': 'id', 'LayoutIds': 'layout'}.get(m.group(1), m.group(1))
                continue
            m = re.match(r'\s*public static int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);', line)
            if m and kind:
                values.setdefault((kind, m.group(1)), int(m.group(2), 0))
    return values


def defined(res):
    found = set()
    for d in sorted(os.listdir(res)):
        kind = d.split('-')[0]
        for f in sorted(os.listdir(os.path.join(res, d))):
            if kind != 'values':
                found.add((kind, f.split('.')[0]))
                continue
            for e in ET.parse(os.path.join(res, d, f)).getroot():
                kind2 = e.get('type') if e.tag == 'item' else e.tag
                if kind2 and e.get('name'):
                    found.add((kind2.replace('string-array', 'array'), e.get('name')))
    return found


def run(*cmd):
    print(' '.join(cmd))
    subprocess.run(cmd, check=True)


def main():
    values = r_values()
    os.makedirs(T + '/values', exist_ok=True)
    pins = {k for k in defined('src/main/res')} | {k for k, v in values.items() if k[0] == 'id' and v >> 24 == 0x60}
    lines = []
    for kind, name in sorted(pins):
        if (kind, name) not in values:
            sys.exit('src/main/res: %s/%s has no value in R.java' % (kind, name))
        value = values[(kind, name)]
        if value >> 24 != 0x60:
            sys.exit('src/main/res: %s/%s is 0x%08x, which belongs in src/main/res-base' % (kind, name, value))
        lines.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, value))
    with open(T + '/values/public.xml', 'w', encoding='utf-8') as out:
        out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % '\n'.join(lines))
    run('aapt', 'package', '-f', '-M', MANIFEST, '-S', 'src/main/res-base', '-I', FRAMEWORK, '-F', T + '/base.apk')
    run('aapt2', 'compile', '--dir', 'src/main/res', '-o', T + '/res.zip')
    run('aapt2', 'compile', T + '/values/public.xml', '-o', T)
    run('aapt2', 'link', '--manifest', MANIFEST, '-I', FRAMEWORK, '-I', T + '/base.apk', '--package-id', '0x60',
        '--allow-reserved-package-id', '-o', T + '/bundle.apk', T + '/res.zip', T + '/values_public.arsc.flat')
    run(sys.executable, 'build/merge_arsc.py', '--rename', '0x60=' + PACKAGE, 'target/resources.ap_',
        T + '/base.apk', T + '/bundle.apk')


if __name__ == '__main__':
    main()
