#!/usr/bin/env python3
"""Merge the resource tables of several APKs (each one package, distinct package ids) into one
APK whose resources.arsc holds all packages. Usage: merge_arsc.py [--rename 0xPP=name]... out.apk base.apk extra.apk...
The first APK supplies AndroidManifest.xml. File entries of all APKs are copied (names must not
collide). String values (TYPE_STRING) of later packages are re-indexed into the merged global pool."""
import struct, sys, zipfile

RES_STRING_POOL_TYPE, RES_TABLE_TYPE, RES_TABLE_PACKAGE_TYPE = 0x0001, 0x0002, 0x0200
RES_TABLE_TYPE_TYPE = 0x0201
UTF8_FLAG, SORTED_FLAG = 1 << 8, 1 << 0
TYPE_STRING = 0x03

def chunks(buf, off, end):
    while off < end:
        t, hs, sz = struct.unpack_from('<HHI', buf, off)
        yield off, t, hs, sz
        off += sz

def read_pool(buf, off):
    t, hs, sz, count, scount, flags, sstart, ystart = struct.unpack_from('<HHIIIIII', buf, off)
    utf8 = bool(flags & UTF8_FLAG)
    offs = struct.unpack_from('<%dI' % count, buf, off + hs)
    strs = []
    for o in offs:
        p = off + sstart + o
        if utf8:
            n = buf[p]; p += 1
            if n & 0x80: p += 1
            n = buf[p]; p += 1
            if n & 0x80: n = ((n & 0x7f) << 8) | buf[p]; p += 1
            strs.append(buf[p:p + n].decode('utf-8'))
        else:
            n = struct.unpack_from('<H', buf, p)[0]; p += 2
            if n & 0x8000: n = ((n & 0x7fff) << 16) | struct.unpack_from('<H', buf, p)[0]; p += 2
            strs.append(buf[p:p + 2 * n].decode('utf-16-le'))
    styles = buf[off + ystart: off + sz] if scount else b''
    styleoffs = struct.unpack_from('<%dI' % scount, buf, off + hs + 4 * count) if scount else ()
    return strs, scount, styleoffs, styles, utf8

def write_pool(strs, scount, styleoffs, styles):
    # always UTF-16 (no length limits to worry about)
    data = bytearray(); offs = []
    for s in strs:
        offs.append(len(data))
        u = s.encode('utf-16-le'); n = len(u) // 2
        data += struct.pack('<H', n) if n < 0x8000 else struct.pack('<HH', 0x8000 | (n >> 16), n & 0xffff)
        data += u + b'\0\0'
    while len(data) % 4: data += b'\0'
    hs = 28
    sstart = hs + 4 * len(strs) + 4 * scount
    ystart = sstart + len(data) if scount else 0
    body = struct.pack('<%dI' % len(strs), *offs) + struct.pack('<%dI' % scount, *styleoffs) + bytes(data) + bytes(styles)
    size = hs + len(body)
    return struct.pack('<HHIIIIII', RES_STRING_POOL_TYPE, hs, size, len(strs), scount, 0, sstart, ystart) + body

def shift_strings(pkg, shift):
    """Add `shift` to the data of every TYPE_STRING Res_value in the package chunk (in place)."""
    t, hs, sz = struct.unpack_from('<HHI', pkg, 0)
    for off, ct, chs, csz in chunks(pkg, hs, sz):
        if ct != RES_TABLE_TYPE_TYPE: continue
        tid, flags, _, count, estart = struct.unpack_from('<BBHII', pkg, off + 8)
        if flags & 0x01: raise SystemExit('sparse type chunks not supported')
        offs = struct.unpack_from('<%dI' % count, pkg, off + chs)
        for eo in offs:
            if eo == 0xFFFFFFFF: continue
            e = off + estart + eo
            esize, eflags, key = struct.unpack_from('<HHI', pkg, e)
            if eflags & 0x0001:  # complex: map entry
                parent, n = struct.unpack_from('<II', pkg, e + 8)
                m = e + esize
                for _ in range(n):
                    vsize, _r, dtype, data = struct.unpack_from('<HBBI', pkg, m + 4)
                    if dtype == TYPE_STRING:
                        struct.pack_into('<I', pkg, m + 8, data + shift)
                    m += 4 + vsize
            else:
                v = e + esize
                vsize, _r, dtype, data = struct.unpack_from('<HBBI', pkg, v)
                if dtype == TYPE_STRING:
                    struct.pack_into('<I', pkg, v + 4, data + shift)

def rename_package(pkg, name):
    """Set the package name in the ResTable_package header and in its own library-chunk entry."""
    enc = name.encode('utf-16-le')
    assert len(enc) < 256
    pid = struct.unpack_from('<I', pkg, 8)[0]
    pkg[12:12 + 256] = enc + b'\0' * (256 - len(enc))
    t, hs, sz = struct.unpack_from('<HHI', pkg, 0)
    for off, ct, chs, csz in chunks(pkg, hs, sz):
        if ct != 0x0203: continue
        count = struct.unpack_from('<I', pkg, off + 8)[0]
        for k in range(count):
            e = off + chs + k * 260
            if struct.unpack_from('<I', pkg, e)[0] == pid:
                pkg[e + 4:e + 4 + 256] = enc + b'\0' * (256 - len(enc))

def parse_table(arsc):
    t, hs, sz, npk = struct.unpack_from('<HHII', arsc, 0)
    assert t == RES_TABLE_TYPE
    pool = None; pkgs = []
    for off, ct, chs, csz in chunks(arsc, hs, sz):
        if ct == RES_STRING_POOL_TYPE and pool is None: pool = read_pool(arsc, off)
        elif ct == RES_TABLE_PACKAGE_TYPE: pkgs.append(bytearray(arsc[off:off + csz]))
    return pool, pkgs

def main(out, inputs, renames):
    allstrs = []; scount = 0; styleoffs = (); styles = b''; pkgs = []; ids = set()
    for i, apk in enumerate(inputs):
        with zipfile.ZipFile(apk) as z: arsc = z.read('resources.arsc')
        (strs, sc, so, st, _), ps = parse_table(arsc)
        if i == 0:
            scount, styleoffs, styles = sc, so, st
        elif sc:
            raise SystemExit('%s: styled strings only supported in the first table' % apk)
        for p in ps:
            pid = struct.unpack_from('<I', p, 8)[0]
            if pid in ids: raise SystemExit('duplicate package id 0x%02x' % pid)
            ids.add(pid)
            if pid in renames: rename_package(p, renames[pid])
            if allstrs: shift_strings(p, len(allstrs))
            pkgs.append(p)
        allstrs += strs
    pool = write_pool(allstrs, scount, styleoffs, styles)
    body = pool + b''.join(bytes(p) for p in pkgs)
    table = struct.pack('<HHII', RES_TABLE_TYPE, 12, 12 + len(body), len(pkgs)) + body
    seen = set()
    with zipfile.ZipFile(out, 'w') as zo:
        zo.writestr(zipfile.ZipInfo('resources.arsc'), table, compress_type=zipfile.ZIP_STORED)
        seen.add('resources.arsc')
        for i, apk in enumerate(inputs):
            with zipfile.ZipFile(apk) as z:
                for info in z.infolist():
                    n = info.filename
                    if n == 'resources.arsc' or (n == 'AndroidManifest.xml' and i > 0): continue
                    if n in seen: raise SystemExit('file %s in two APKs' % n)
                    seen.add(n)
                    zo.writestr(info, z.read(n))

if __name__ == '__main__':
    args = sys.argv[1:]; renames = {}
    while args and args[0] == '--rename':  # --rename 0x60=com.example.app
        k, v = args[1].split('='); renames[int(k, 0)] = v; args = args[2:]
    main(args[0], args[1:], renames)
